/*
 * Backend stand-in (test scope): the "publish" service and the start-up answer — appSetting (STARTUP),
 * theme, channels (nav/*), article details of every type, search, favourites and history lists,
 * messages, publishers and uploads.
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static com.android.jsbcmasterapp.server.Main.*;
import static com.android.jsbcmasterapp.server.Store.*;

public class Content {

    static Res handle(Req r) throws Exception {
        String p = r.path;
        String[] s = p.split("/");
        if (p.equals("appSetting")) return appSetting(r);
        if (p.equals("theme")) return theme(r);
        if (p.equals("download/app.apk")) // 空的 zip（只有目录结尾记录）
            return Res.bytes("application/vnd.android.package-archive", new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        if (p.equals("nav/channel")) {
            long parent = r.ql("parentId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject n : nodes) if (num(n, "parentId", -1) == parent) out.add(nodeJson(r, n));
            return ok(out);
        }
        if (s.length == 2 && s[0].equals("nav") && s[1].matches("\\d+")) return navNews(r, Long.parseLong(s[1]));
        if (s.length == 3 && p.startsWith("nav/navarticles/")) return publicService(r, Long.parseLong(s[2]));
        if (s.length == 3 && p.startsWith("nav/publisher/")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : articles) if (s[2].equals(str(a, "publisher", ""))) l.add(a);
            JsonObject d = new JsonObject();
            d.add("articles", items(r, page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 20), Store::publishTime)));
            return ok(d);
        }
        if (s.length >= 3 && p.startsWith("article/audioalbum/")) return album(r, s[2], s.length > 3);
        if (s.length >= 3 && s[0].equals("article") && s[2].matches("\\d+")) {
            JsonObject a = byId.get(Long.parseLong(s[2]));
            if (s[1].equals("feature") && s.length == 5) return featureMore(r, a, Long.parseLong(s[4]));
            if (a == null) return env(400, "内容不存在或已下线", new JsonObject()); // 详情的解析先取 data 对象，再看 code
            views.merge(a.get("globalId").getAsLong(), 1L, Long::sum);
            return detail(r, s[1], a);
        }
        if (p.equals("article/favouritelist") || p.equals("article/viewhistorylist")) {
            Map<String, LinkedHashMap<Long, Long>> src = p.contains("favourite") ? favourites : history;
            List<JsonObject> l = new ArrayList<>();
            if (r.uid() != null) for (Map.Entry<Long, Long> e : src.getOrDefault(r.uid(), new LinkedHashMap<>()).entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.addProperty("t", e.getValue());
                if (byId.containsKey(e.getKey())) l.add(o);
            }
            JsonArray out = new JsonArray();
            for (JsonObject o : page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), x -> x.get("t").getAsLong())) {
                JsonObject it = item(r, byId.get(o.get("id").getAsLong()));
                it.addProperty("orderIndex", o.get("t").getAsLong());
                out.add(it);
            }
            return ok(out);
        }
        if (s.length == 2 && s[0].equals("search")) {
            String q = s[1].trim();
            if (q.isEmpty()) return fail(400, "请输入关键词");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : articles) if (str(a, "title", "").contains(q) || str(a, "summary", "").contains(q)) l.add(a);
            JsonArray out = items(r, page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), Store::publishTime));
            return env(200, out.size() == 0 ? "没有找到相关内容" : "成功", out);
        }
        if (p.equals("message/list")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : messages) if (str(m, "uid", null) == null || str(m, "uid", "").equals(r.uid())) l.add(m);
            Set<Long> read = readMessages.getOrDefault(r.uid(), Collections.emptySet());
            JsonArray out = new JsonArray();
            for (JsonObject m : page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), x -> x.get("createTime").getAsLong())) {
                JsonObject o = m.deepCopy();
                o.remove("uid");
                o.addProperty("orderIndex", m.get("createTime").getAsLong());
                o.addProperty("createTime", m.get("createTime").getAsLong() / 1000);
                o.addProperty("isRead", read.contains(m.get("messageId").getAsLong()) ? 1 : 0);
                out.add(o);
            }
            return ok(out);
        }
        if (s.length == 3 && p.startsWith("message/read/")) {
            if (r.uid() == null) return fail(401, "未登录");
            readMessages.computeIfAbsent(r.uid(), k -> new HashSet<>()).add(Long.parseLong(s[2]));
            return env(200, "已读", null);
        }
        if (s[0].equals("publisher")) return publishers(r, s);
        if (p.equals("upload")) return upload(r);
        if (p.equals("upload/getUploadToken")) { // 七牛格式的上传凭证：标识:签名:上传策略（空间内任意文件名，一小时内）
            JsonObject policy = new JsonObject(), d = new JsonObject();
            policy.addProperty("scope", "jsbc");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            d.addProperty("token", "standin:" + Auth.sign(encoded) + ":" + encoded);
            d.addProperty("url", r.base() + "publish/files/");
            d.addProperty("imageUrl", img(r, "vcover"));
            return ok(d);
        }
        if (p.equals("qiniu")) return qiniu(r);
        if (p.startsWith("files/")) {
            byte[] b = uploads.get(p.substring(6));
            return b == null ? null : Res.bytes(p.endsWith(".png") ? "image/png" : p.endsWith(".mp4") ? "video/mp4" : "image/jpeg", b);
        }
        return null;
    }

    static Res appSetting(Req r) {
        JsonObject d = app.getAsJsonObject("startup").deepCopy();
        JsonArray dl = new JsonArray();
        for (Map.Entry<String, String> e : SERVICES.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getValue());
            o.addProperty("url", r.base() + e.getKey() + "/");
            dl.add(o);
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("name", "chat");
        chat.addProperty("url", "http://" + r.host() + ":" + (port + 1) + "/");
        dl.add(chat);
        d.add("domainList", dl);
        d.addProperty("systemTimestamp", System.currentTimeMillis() / 1000);
        d.addProperty("themeUrl", d.get("themeUrl").getAsInt() == 1 ? r.base() + "publish/theme" : "");
        d.addProperty("download", r.base() + "download/app.apk");
        d.addProperty("defaultShareImage", img(r, "logo"));
        d.addProperty("defaultShareUrl", r.base() + "js/info/about/index.html");
        d.addProperty("inviteCodeUrl", r.base() + "js/hd/code/");
        d.addProperty("aboutUsUrl", r.base() + "js/info/about/index.html");
        JsonArray photos = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("startPhotoList")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("url", img(r, o.get("url").getAsString()));
            photos.add(o);
        }
        d.add("startPhotoList", photos);
        d.add("userCenterPhotoList", imgs(r, d.getAsJsonArray("userCenterPhotoList")));
        d.add("popupAd", itemsById(r, d.getAsJsonArray("popupAd")));
        d.add("cornerAd", itemsById(r, d.getAsJsonArray("cornerAd")));
        return ok(d);
    }

    static Res theme(Req r) {
        JsonObject t = app.getAsJsonObject("theme").deepCopy();
        for (String k : new String[]{"header", "topLogo", "add", "topLogoLight", "bottom"}) t.addProperty(k, img(r, str(t, k, "")));
        t.add("selectArray", imgs(r, t.getAsJsonArray("selectArray")));
        t.add("unselectArray", imgs(r, t.getAsJsonArray("unselectArray")));
        return Res.json(t);
    }

    static JsonObject nodeJson(Req r, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.get("id").getAsLong());
        o.addProperty("nodeName", str(n, "nodeName", ""));
        o.addProperty("nodeType", num(n, "nodeType", 1));
        o.addProperty("nodePic", img(r, str(n, "pic", "")));
        o.addProperty("bannerStyle", num(n, "bannerStyle", 0));
        o.addProperty("orderNumber", String.valueOf(num(n, "order", 0)));
        o.addProperty("articleId", num(n, "articleId", 0));
        o.addProperty("articleType", num(n, "articleType", -1));
        o.addProperty("Url", str(n, "Url", ""));
        o.addProperty("ratio", n.has("ratio") ? n.get("ratio").getAsDouble() : 0);
        o.addProperty("extraId", str(n, "extraId", ""));
        o.addProperty("buttonRowCount", num(n, "rows", 2));
        o.addProperty("buttonColumnCount", num(n, "columns", 4));
        for (String k : new String[]{"moduleName", "style", "defaultSelect"}) if (n.has(k)) o.add(k, n.get(k));
        return o;
    }

    static JsonObject banner(Req r, JsonObject n) {
        JsonObject b = new JsonObject();
        b.addProperty("bannerRatio", n.has("bannerRatio") ? n.get("bannerRatio").getAsDouble() : 0.5);
        b.addProperty("bannerStyle", num(n, "bannerStyle", 2));
        b.addProperty("bannerAutoPlay", 1);
        JsonArray bs = itemsById(r, n.getAsJsonArray("banners"));
        for (JsonElement e : bs) e.getAsJsonObject().addProperty("bannerStyle", num(n, "bannerStyle", 2));
        b.add("topBanners", bs);
        return b;
    }

    static Res navNews(Req r, long id) {
        JsonObject n = node(id);
        if (n == null) return fail(400, "栏目不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : articles) if (has(a.getAsJsonArray("nodes"), id)) l.add(a);
        JsonObject d = new JsonObject();
        d.add("menuList", itemsById(r, n.getAsJsonArray("menus")));
        JsonObject sq = new JsonObject(), st = new JsonObject();
        st.addProperty("nodePic", img(r, str(n, "squarePic", "")));
        sq.add("squareStyle", st);
        sq.add("squareLines", itemsById(r, n.getAsJsonArray("squares")));
        d.add("square", sq);
        d.add("topBanner", banner(r, n));
        d.add("articles", items(r, page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), Store::publishTime)));
        return ok(d);
    }

    static Res publicService(Req r, long id) {
        JsonObject n = node(id);
        if (n == null) return fail(400, "栏目不存在");
        JsonObject d = new JsonObject();
        d.add("menuList", itemsById(r, n.getAsJsonArray("menus")));
        d.add("topBanner", banner(r, n));
        JsonArray children = new JsonArray();
        for (JsonObject c : nodes) {
            if (num(c, "parentId", -1) != id) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : articles) if (has(a.getAsJsonArray("nodes"), c.get("id").getAsLong())) l.add(a);
            JsonObject ch = new JsonObject(), info = nodeJson(r, c), arts = new JsonObject();
            arts.add("articles", items(r, page(l, 0, 20, Store::publishTime)));
            ch.add("navInfo", info);
            ch.add("navArticles", arts);
            children.add(ch);
        }
        d.add("childrenNav", children);
        return ok(d);
    }

    static JsonObject publisher(Req r, JsonObject pb) {
        JsonObject o = pb.deepCopy();
        o.addProperty("photo", img(r, str(pb, "photo", "")));
        o.addProperty("isSubscribe", r.uid() != null && subscribes.getOrDefault(r.uid(), Collections.emptySet()).contains(str(pb, "publisherId", "")) ? 1 : 0);
        return o;
    }

    static JsonObject findPublisher(String id) {
        for (JsonElement e : app.getAsJsonArray("publishers")) if (id.equals(str(e.getAsJsonObject(), "publisherId", ""))) return e.getAsJsonObject();
        return null;
    }

    static Res publishers(Req r, String[] s) {
        JsonArray out = new JsonArray();
        String kind = s.length > 1 ? s[1] : "list";
        Set<String> mine = r.uid() == null ? Collections.emptySet() : subscribes.getOrDefault(r.uid(), Collections.emptySet());
        if (kind.equals("detail") && s.length > 2) {
            JsonObject pb = findPublisher(s[2]);
            return pb == null ? fail(400, "号不存在") : ok(publisher(r, pb));
        }
        for (JsonElement e : app.getAsJsonArray("publishers")) {
            JsonObject pb = e.getAsJsonObject();
            boolean sub = mine.contains(str(pb, "publisherId", ""));
            if (kind.equals("subscribelist") && !sub) continue;
            if (kind.equals("recommend") && (sub || num(pb, "recommend", 0) == 0)) continue;
            if (kind.equals("search") && (s.length < 3 || !str(pb, "title", "").contains(s[2]))) continue;
            if (r.q.containsKey("categoryid") && !r.q("categoryId", "").equals(str(pb, "categoryId", ""))) continue;
            out.add(publisher(r, pb));
        }
        return ok(out);
    }

    static Res detail(Req r, String kind, JsonObject a) {
        JsonObject d = item(r, a);
        long id = a.get("globalId").getAsLong();
        String uid = r.uid();
        d.addProperty("isLiked", uid != null && likers("a" + id).contains(uid) ? 1 : 0);
        d.addProperty("isFavourite", uid != null && favourites.getOrDefault(uid, new LinkedHashMap<>()).containsKey(id) ? 1 : 0);
        d.addProperty("shareThumbnail", d.get("imageUrl").getAsString().isEmpty() ? img(r, "logo") : d.get("imageUrl").getAsString());
        d.add("recommendArticles", itemsById(r, a.getAsJsonArray("related")));
        d.add("ads", itemsById(r, a.getAsJsonArray("ads")));
        if (a.has("publisher") && findPublisher(str(a, "publisher", "")) != null) d.add("publisher", publisher(r, findPublisher(str(a, "publisher", ""))));
        switch (kind) {
            case "graphtext":
                d.addProperty("htmlContent", html(r, str(a, "content", "<p>" + str(a, "summary", "") + "</p>")));
                break;
            case "link":
                d.addProperty("url", d.get("href").getAsString());
                break;
            case "video":
                d.addProperty("url", mediaUrl(r, str(a, "video", "v" + id) + ".m3u8"));
                break;
            case "audio":
                audio(r, a, d);
                break;
            case "picset": {
                JsonArray list = new JsonArray();
                int i = 0;
                if (a.has("images")) for (JsonElement e : a.getAsJsonArray("images")) {
                    JsonArray im = e.getAsJsonArray();
                    JsonObject o = new JsonObject();
                    o.addProperty("imageUrl", img(r, im.get(0).getAsString()));
                    o.addProperty("title", str(a, "title", ""));
                    o.addProperty("summary", im.get(1).getAsString());
                    o.addProperty("orderIndex", ++i);
                    list.add(o);
                }
                d.add("imageList", list);
                break;
            }
            case "feature": {
                JsonArray chs = new JsonArray();
                if (a.has("channels")) for (JsonElement e : a.getAsJsonArray("channels")) {
                    JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("channelId", c.get("channelId").getAsLong());
                    o.addProperty("channelName", str(c, "channelName", ""));
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonElement x : c.getAsJsonArray("ids")) if (byId.containsKey(x.getAsLong())) l.add(byId.get(x.getAsLong()));
                    o.add("featureChannelArticleData", items(r, page(l, 0, 10, Store::publishTime)));
                    chs.add(o);
                }
                JsonObject cad = new JsonObject();
                cad.add("childrenChannels", chs);
                d.add("channelArticleData", cad);
                break;
            }
            default:
                return null;
        }
        return ok(d);
    }

    static void audio(Req r, JsonObject a, JsonObject d) {
        long dur = num(a, "duration", 60);
        d.addProperty("url", mediaUrl(r, "a" + a.get("globalId").getAsLong() + ".mp3?duration=" + dur));
        d.addProperty("duration", dur);
        JsonObject al = a.has("album") ? media.getAsJsonObject("albums").getAsJsonObject(str(a, "album", "")) : null;
        d.addProperty("channelName", al == null ? str(a, "articleFrom", "") : str(al, "title", ""));
        if (d.get("imageUrl").getAsString().isEmpty() && al != null) d.addProperty("imageUrl", img(r, str(al, "cover", "")));
    }

    static Res featureMore(Req r, JsonObject a, long channelId) {
        if (a == null || !a.has("channels")) return fail(400, "专题不存在");
        for (JsonElement e : a.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("channelId").getAsLong() != channelId) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement x : c.getAsJsonArray("ids")) if (byId.containsKey(x.getAsLong())) l.add(byId.get(x.getAsLong()));
            return ok(items(r, page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), Store::publishTime)));
        }
        return ok(new JsonArray());
    }

    static Res album(Req r, String id, boolean list) {
        // 详情按专辑文章的 globalId 取（其 extraId 为专辑号），曲目列表按详情返回的 channelId（专辑号）取
        JsonObject art = id.matches("\\d+") ? byId.get(Long.parseLong(id)) : null;
        if (art != null) id = str(art, "extraId", id);
        JsonObject al = media.getAsJsonObject("albums").getAsJsonObject(id);
        if (al == null) return fail(400, "专辑不存在");
        if (!list) {
            JsonObject d = new JsonObject();
            d.addProperty("globalId", art == null ? 0 : art.get("globalId").getAsLong());
            d.addProperty("extraId", id);
            d.addProperty("title", str(al, "title", ""));
            d.addProperty("summary", str(al, "summary", ""));
            d.addProperty("introduction", str(al, "introduction", ""));
            d.addProperty("imageUrl", img(r, str(al, "cover", "")));
            d.addProperty("href", r.base() + "js/article/" + (art == null ? id : art.get("globalId").getAsString()) + ".html");
            d.addProperty("channelId", id);
            d.addProperty("articleType", 51);
            return ok(d);
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement t : al.getAsJsonArray("tracks")) l.add(t.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonObject t : page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), Store::publishTime)) {
            JsonObject o = item(r, t);
            audio(r, t, o);
            out.add(o);
        }
        return ok(out);
    }

    /** 正文里的 {img:名字} 换成图片地址 */
    static String html(Req r, String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0, j;
        while ((j = s.indexOf("{img:", i)) >= 0) {
            int e = s.indexOf('}', j);
            sb.append(s, i, j).append(img(r, s.substring(j + 5, e)));
            i = e + 1;
        }
        return sb.append(s.substring(i)).toString();
    }

    /** multipart 请求的各部分：名字 -> 内容；带 filename 的部分另以 "filename" 记下文件名 */
    static Map<String, byte[]> parts(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.contains("boundary=")) return parts;
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"")) continue;
            String head = part.substring(0, h);
            if (head.contains("filename=")) parts.put("filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1));
            parts.put(head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1"), part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** multipart 上传：带 filename 的那部分存在内存里并返回其地址 */
    static Res upload(Req r) {
        Map<String, byte[]> parts = parts(r);
        if (!parts.containsKey("filename")) return fail(400, "没有文件");
        String fn = new String(parts.get("filename"), StandardCharsets.UTF_8);
        String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = next() + ext;
        uploads.put(name, parts.get("file"));
        log("upload " + fn + " (" + uploads.get(name).length + " bytes) -> " + name);
        return env(200, "上传成功", r.base() + "publish/files/" + name);
    }

    /** 七牛的表单上传（config.json 的 upHost 指向这里）：凭证要是 getUploadToken 发的、未过期、范围是这个空间，答 {key, hash} */
    static Res qiniu(Req r) throws Exception {
        Map<String, byte[]> parts = parts(r);
        String[] token = new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8).split(":");
        String key = new String(parts.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
        JsonObject error = new JsonObject(), policy = token.length == 3 && token[1].equals(Auth.sign(token[2]))
                ? gson.fromJson(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8), JsonObject.class) : null;
        if (policy == null || num(policy, "deadline", 0) < System.currentTimeMillis() / 1000) error.addProperty("error", "bad token");
        else if (!str(policy, "scope", "").equals("jsbc")) error.addProperty("error", "scope is not this bucket");
        else if (!parts.containsKey("file")) error.addProperty("error", "file is empty");
        if (error.has("error")) {
            Res res = Res.json(error);
            res.status = 401;
            return res;
        }
        uploads.put(key, parts.get("file"));
        log("qiniu upload " + key + " (" + parts.get("file").length + " bytes)");
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", Integer.toHexString(Arrays.hashCode(parts.get("file"))));
        return Res.json(o);
    }
}
