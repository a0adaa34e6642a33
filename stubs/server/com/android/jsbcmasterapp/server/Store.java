/*
 * Backend stand-in (test scope): the content read from stubs/server/data/*.json and the state kept in
 * memory for the run (users, comments, likes, favourites, history, uploads, questions, chat ...).
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

public class Store {
    /** 服务前缀（domainList 的路径段） → 服务名 */
    public static final Map<String, String> SERVICES = new LinkedHashMap<>();

    static {
        SERVICES.put("publish", "publish");
        SERVICES.put("userservice", "user");
        SERVICES.put("statistic", "statistic");
        SERVICES.put("traditionalmedia", "live");
        SERVICES.put("governmentservice", "governmentservice");
        SERVICES.put("geetest", "geetest");
        SERVICES.put("sms", "sms");
        SERVICES.put("serviceauth", "serviceauth");
        SERVICES.put("js", "javascript");
        SERVICES.put("auth", "auth");
    }

    public static JsonObject app, media, policy;
    public static List<JsonObject> nodes = new ArrayList<>(), articles = new ArrayList<>();
    public static Map<Long, JsonObject> byId = new HashMap<>();
    /** 内容时间的基准：启动时刻（“ago” 以它往前推） */
    public static long start = System.currentTimeMillis() / 60000 * 60000;

    // ---- 运行期状态 ----
    public static Map<String, JsonObject> users = new LinkedHashMap<>();       // uid → 用户
    public static Map<String, String[]> sms = new HashMap<>();                 // phone → {code, 过期毫秒}
    public static List<JsonObject> comments = new ArrayList<>();               // 评论与回复（含直播聊天以外）
    public static List<JsonObject> chats = new ArrayList<>();                  // 直播聊天记录
    public static Map<String, Set<String>> likes = new HashMap<>();            // "a<globalId>"/"c<commentId>" → uid
    public static Map<String, LinkedHashMap<Long, Long>> favourites = new HashMap<>(), history = new HashMap<>();
    public static Map<String, Set<String>> subscribes = new HashMap<>();       // uid → publisherId
    public static Map<Long, Long> views = new HashMap<>();
    public static List<JsonObject> reports = new ArrayList<>(), feedbacks = new ArrayList<>(), messages = new ArrayList<>();
    public static Map<String, Set<Long>> readMessages = new HashMap<>();
    public static Map<String, byte[]> uploads = new HashMap<>();
    public static long seq = 100000;

    public static synchronized long next() { return ++seq; }

    static void load(File dir) throws Exception {
        app = read(dir, "app.json").getAsJsonObject();
        media = read(dir, "media.json").getAsJsonObject();
        policy = read(dir, "policy.json").getAsJsonObject();
        for (JsonElement e : read(dir, "channels.json").getAsJsonObject().getAsJsonArray("nodes")) nodes.add(e.getAsJsonObject());
        for (JsonElement e : read(dir, "articles.json").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            articles.add(a);
            byId.put(a.get("globalId").getAsLong(), a);
        }
        // 音频专辑的曲目也是可单独打开的文章（articleType 50）
        for (Map.Entry<String, JsonElement> al : media.getAsJsonObject("albums").entrySet())
            for (JsonElement t : al.getValue().getAsJsonObject().getAsJsonArray("tracks")) {
                JsonObject tr = t.getAsJsonObject();
                tr.addProperty("articleType", 50);
                tr.addProperty("album", al.getKey());
                byId.put(tr.get("globalId").getAsLong(), tr);
            }
        for (JsonElement e : app.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Auth.newUser(u.get("phone").getAsString(), md5(u.get("password").getAsString()), u.get("userName").getAsString(), 1, null);
        }
        for (JsonElement e : app.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            Social.addComment(c.get("globalId").getAsString(), "seed" + Math.abs(c.get("userName").getAsString().hashCode()),
                    c.get("userName").getAsString(), "", c.get("content").getAsString(), 0, start - c.get("ago").getAsLong() * 60000);
        }
        for (JsonElement e : app.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("messageId", next());
            m.addProperty("createTime", start - m.remove("ago").getAsLong() * 3600000);
            messages.add(m);
        }
    }

    static JsonElement read(File dir, String name) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---- 工具 ----
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String fmt(long ms, String p) { return new SimpleDateFormat(p, Locale.CHINA).format(new Date(ms)); }

    public static String fmt(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm:ss"); }

    public static String str(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    public static long num(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    /** 图片名 → 本服务的 PNG 地址；已是完整地址的原样返回 */
    public static String img(Main.Req r, String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
        return r.base() + "img/" + name + ".png";
    }

    public static String mediaUrl(Main.Req r, String name) { return r.base() + "media/" + name; }

    public static JsonArray imgs(Main.Req r, JsonArray names) {
        JsonArray a = new JsonArray();
        if (names != null) for (JsonElement n : names) a.add(img(r, n.getAsString()));
        return a;
    }

    public static long publishTime(JsonObject a) { return start - num(a, "ago", 0) * 60000; }

    public static Set<String> likers(String key) { return likes.computeIfAbsent(key, k -> new HashSet<>()); }

    public static long commentCount(String globalId) {
        long n = 0;
        for (JsonObject c : comments) if (globalId.equals(str(c, "globalId", ""))) n++;
        return n;
    }

    /** 文章 → 列表条目（NewsListBean 的字段） */
    public static JsonObject item(Main.Req r, JsonObject a) {
        JsonObject o = new JsonObject();
        long id = a.get("globalId").getAsLong();
        for (String k : new String[]{"title", "summary", "articleType", "showType", "articleFrom", "extraId", "footer", "serviceType", "ratio", "nodeName"})
            if (a.has(k)) o.add(k, a.get(k));
        o.addProperty("globalId", num(a, "routeId", id)); // routeId 0：如“我要问政”入口（不打开详情）
        o.addProperty("_id", String.valueOf(id));
        if (!o.has("articleType")) o.addProperty("articleType", 10);
        if (!o.has("summary")) o.addProperty("summary", "");
        JsonArray th = imgs(r, a.getAsJsonArray("thumbs"));
        o.add("thumbnailsJson", th);
        String first = th.size() > 0 ? th.get(0).getAsString() : "";
        o.addProperty("imageUrl", first);
        o.addProperty("articleCover", a.has("cover") ? img(r, str(a, "cover", "")) : first);
        long t = publishTime(a);
        o.addProperty("publishTime", t);
        o.addProperty("orderIndex", t);
        o.addProperty("viewCount", num(a, "views", 100) + views.getOrDefault(id, 0L));
        o.addProperty("commentCount", commentCount(String.valueOf(id)));
        o.addProperty("likeCount", num(a, "likes", 0) + likers("a" + id).size());
        o.addProperty("isPrised", r.uid() != null && likers("a" + id).contains(r.uid()));
        o.addProperty("allowLike", num(a, "allowLike", 1));
        o.addProperty("allowComment", num(a, "allowComment", 1));
        String url = str(a, "url", "article/" + id + ".html");
        o.addProperty("href", url.startsWith("http") ? url : r.base() + "js/" + url);
        JsonObject extra = a.has("extra") ? a.getAsJsonObject("extra").deepCopy() : new JsonObject();
        int type = o.get("articleType").getAsInt();
        if (a.has("video")) extra.addProperty("url", mediaUrl(r, str(a, "video", "") + ".m3u8"));
        if (type == 70) {
            JsonObject room = media.getAsJsonObject("rooms").getAsJsonObject(str(a, "extraId", ""));
            if (room != null) extra.addProperty("roomStatus", Media.roomStatus(room) == 0 ? 3 : Media.roomStatus(room));
        }
        if (type == 80 || type == 81) Media.nowPlaying(r, str(a, "extraId", ""), extra);
        if (type == 100 && a.has("node")) {
            JsonObject n = node(a.get("node").getAsLong());
            if (n != null) {
                extra.addProperty("id", n.get("id").getAsLong());
                extra.addProperty("nodeType", num(n, "nodeType", 1));
                extra.addProperty("nodeName", str(n, "nodeName", ""));
                extra.addProperty("moduleName", "navitems");
                extra.addProperty("articleType", 100); // 以子栏目页（NodesFragment）打开：RedirectUtil 按 articleType 100 + navitems
            }
        }
        if (extra.size() > 0) o.addProperty("extraJson", extra.toString());
        if (a.has("childList")) {
            JsonArray cl = new JsonArray();
            for (JsonElement c : a.getAsJsonArray("childList")) cl.add(item(r, byId.get(c.getAsLong())));
            o.add("childList", cl);
        }
        return o;
    }

    public static JsonArray items(Main.Req r, Collection<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : list) arr.add(item(r, a));
        return arr;
    }

    public static JsonArray itemsById(Main.Req r, JsonArray ids) {
        JsonArray arr = new JsonArray();
        if (ids != null) for (JsonElement e : ids) if (byId.containsKey(e.getAsLong())) arr.add(item(r, byId.get(e.getAsLong())));
        return arr;
    }

    public static JsonObject node(long id) {
        for (JsonObject n : nodes) if (n.get("id").getAsLong() == id) return n;
        return null;
    }

    /** 按 orderIndex 游标（0 为第一页）倒序分页 */
    public static List<JsonObject> page(List<JsonObject> list, long cursor, int size, java.util.function.ToLongFunction<JsonObject> key) {
        List<JsonObject> l = new ArrayList<>(list);
        l.sort((x, y) -> Long.compare(key.applyAsLong(y), key.applyAsLong(x)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (cursor > 0 && key.applyAsLong(o) >= cursor) continue;
            if (out.size() >= size) break;
            out.add(o);
        }
        return out;
    }

    public static boolean has(JsonArray arr, long v) {
        if (arr != null) for (JsonElement e : arr) if (e.getAsLong() == v) return true;
        return false;
    }
}
