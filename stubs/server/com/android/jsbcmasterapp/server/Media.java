/*
 * Backend stand-in (test scope): the "live" (traditionalmedia) service — TV and radio channels with a guide
 * computed from today's date, live rooms and their picture-and-text entries — and the static things the app
 * loads: PNG images (drawn in code), HLS playlists/segments and silent MP3 audio, the H5 pages and the CSS/JS
 * the article page links.
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.android.jsbcmasterapp.server.Main.*;
import static com.android.jsbcmasterapp.server.Store.*;

public class Media {
    static final Map<String, byte[]> pngCache = new HashMap<>();

    static Res handle(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("img/") && p.endsWith(".png")) return Res.bytes("image/png", png(p.substring(4, p.length() - 4)));
        if (p.startsWith("media/")) return media(r, p.substring(6));
        if ("js".equals(r.service)) return web(r, p);
        if (p.equals("api/Channel/ChannelInfo") || p.equals("api/Channel/ChannelInfoAudio")) {
            JsonObject ch = channel(r.q("channelId", ""));
            if (ch == null) return fail(400, "频道不存在");
            return ok(channelInfo(r, ch, p.endsWith("Audio"), (int) r.ql("days", 7)));
        }
        if (p.equals("api/Channel/LiveInfo")) {
            JsonObject ch = channel(r.q("channelId", ""));
            if (ch == null) return fail(400, "频道不存在");
            JsonObject d = new JsonObject(), pi = new JsonObject();
            pi.add("playInfos", lines(r, ch));
            JsonArray a = new JsonArray();
            a.add(pi);
            d.add("data", a);
            return ok(d);
        }
        if (p.equals("api/InterActive/RoomInfo")) {
            String id = r.q("id", "");
            JsonObject room = media.getAsJsonObject("rooms").getAsJsonObject(id);
            return room == null ? fail(400, "直播间不存在") : ok(roomInfo(r, id, room));
        }
        if (p.equals("api/InterActive/TextLive")) {
            JsonObject room = media.getAsJsonObject("rooms").getAsJsonObject(r.q("roomId", ""));
            if (room == null) return fail(400, "直播间不存在");
            List<JsonObject> due = new ArrayList<>();
            for (JsonElement e : room.getAsJsonArray("texts")) if (textTime(e.getAsJsonObject()) <= System.currentTimeMillis()) due.add(e.getAsJsonObject());
            JsonArray out = new JsonArray();
            for (JsonObject t : Store.page(due, r.ql("orderIndex", 0), (int) r.ql("pageSize", 20), Media::textTime)) out.add(text(r, t));
            return ok(out);
        }
        return null;
    }

    // ---- 电视 / 广播 ----
    static JsonObject channel(String id) {
        for (JsonElement e : media.getAsJsonArray("channels")) if (id.equals(str(e.getAsJsonObject(), "channelId", ""))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray lines(Req r, JsonObject ch) {
        JsonArray a = new JsonArray();
        String id = str(ch, "channelId", "");
        String[][] ls = {{"hls", "高清", "true"}, {"hls", "标清", "false"}, {"hlsreview", "回看", "false"}};
        int i = 0;
        for (String[] l : ls) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id + "-" + (++i));
            o.addProperty("cdnId", String.valueOf(i));
            o.addProperty("type", l[0]);
            o.addProperty("url", mediaUrl(r, "live-" + id + "-" + i + ".m3u8"));
            o.addProperty("replayUrl", mediaUrl(r, "replay-" + id + ".m3u8"));
            o.addProperty("description", l[1]);
            o.addProperty("defaultLine", Boolean.parseBoolean(l[2]));
            a.add(o);
        }
        return a;
    }

    /**
     * 某天的节目单：schedule 为 [["HH:mm","节目名"],...]，每档播到下一档，最后一档播到 23:59:59。
     * 频道有 bulletin（快讯名）的，当天的节目单里还有一档快讯：请求时刻 3 分钟后的整分开播（最晚 23:59:59），
     * 一天里任何时刻都有一档稍后开播、可预约的节目
     */
    static JsonArray day(JsonObject ch, long dayStart) {
        String date = fmt(dayStart, "yyyy-MM-dd"), id = str(ch, "channelId", "") + date.replace("-", "");
        List<String[]> slots = new ArrayList<>(); // {开播时间, 节目名, id}
        JsonArray sch = ch.getAsJsonArray("schedule");
        for (int i = 0; i < sch.size(); i++) {
            JsonArray s = sch.get(i).getAsJsonArray();
            slots.add(new String[]{date + " " + s.get(0).getAsString() + ":00", s.get(1).getAsString(), id + i});
        }
        if (ch.has("bulletin") && dayStart == today()) {
            String at = fmt(Math.min(System.currentTimeMillis() / 60000 * 60000 + 3 * 60000, dayStart + 86399000L));
            if (slots.stream().noneMatch(s -> s[0].equals(at))) {
                slots.add(new String[]{at, str(ch, "bulletin", ""), id + "b" + at.substring(11).replace(":", "")});
                slots.sort(Comparator.comparing(s -> s[0]));
            }
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < slots.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", slots.get(i)[2]);
            o.addProperty("programName", slots.get(i)[1]);
            o.addProperty("startTime", slots.get(i)[0]);
            o.addProperty("endTime", i + 1 < slots.size() ? slots.get(i + 1)[0] : date + " 23:59:59");
            out.add(o);
        }
        return out;
    }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static JsonObject channelInfo(Req r, JsonObject ch, boolean audio, int days) {
        String id = str(ch, "channelId", "");
        JsonObject d = new JsonObject();
        d.addProperty("channelId", id);
        d.addProperty("channelName", str(ch, "channelName", ""));
        d.addProperty("channelImg", img(r, str(ch, "logo", "")));
        d.addProperty("liveImgHref", img(r, str(ch, "cover", "")));
        d.addProperty("shareImg", img(r, str(ch, "logo", "")));
        d.addProperty("introduction", str(ch, "intro", ""));
        d.addProperty("shareUrl", r.base() + "js/article/" + r.q("globalId", "0") + ".html");
        d.addProperty("isAllowComment", 1);
        d.addProperty("commentCount", commentCount(r.q("globalId", "")));
        if (audio) {
            JsonArray a = new JsonArray();
            a.add(lines(r, ch).get(0));
            d.add("liveInfo", a);
        } else {
            JsonObject li = new JsonObject(), pi = new JsonObject();
            pi.add("playInfos", lines(r, ch));
            JsonArray a = new JsonArray();
            a.add(pi);
            li.add("data", a);
            d.add("liveInfo", li);
        }
        JsonObject epg = new JsonObject();
        epg.addProperty("channelId", id);
        epg.addProperty("channelName", str(ch, "channelName", ""));
        JsonArray list = new JsonArray();
        long t0 = today();
        for (int i = Math.max(1, Math.min(days, 7)) - 1; i >= 0; i--) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t0);
            c.add(Calendar.DAY_OF_MONTH, -i);
            JsonObject o = new JsonObject();
            o.addProperty("date", fmt(c.getTimeInMillis(), "yyyy-MM-dd"));
            o.add("data", day(ch, c.getTimeInMillis()));
            o.add("blockTime", blockTime(ch, o.get("date").getAsString()));
            list.add(o);
        }
        epg.add("epg", list);
        d.add("epg", epg);
        return d;
    }

    /** 某天的禁播时段：频道的 block 为 [["HH:mm","HH:mm"],...] */
    static JsonArray blockTime(JsonObject ch, String date) {
        JsonArray out = new JsonArray();
        if (ch.has("block")) for (JsonElement e : ch.getAsJsonArray("block")) {
            JsonObject o = new JsonObject();
            o.addProperty("startTime", date + " " + e.getAsJsonArray().get(0).getAsString() + ":00");
            o.addProperty("endTime", date + " " + e.getAsJsonArray().get(1).getAsString() + ":00");
            out.add(o);
        }
        return out;
    }

    /** 列表里电视/广播条目的 extraJson：正在播、下一档、台标、直播流 */
    static void nowPlaying(Req r, String channelId, JsonObject extra) {
        JsonObject ch = channel(channelId);
        if (ch == null) return;
        String now = fmt(System.currentTimeMillis());
        JsonArray d = day(ch, today());
        for (int i = 0; i < d.size(); i++) {
            JsonObject o = d.get(i).getAsJsonObject();
            if (str(o, "startTime", "").compareTo(now) <= 0 && now.compareTo(str(o, "endTime", "")) < 0) {
                extra.addProperty("playing", str(o, "programName", ""));
                extra.addProperty("nextPlay", str(d.get((i + 1) % d.size()).getAsJsonObject(), "programName", "")); // 末档之后是次日首档
            }
        }
        extra.addProperty("name", str(ch, "channelName", ""));
        extra.addProperty("icon", img(r, str(ch, "logo", "")));
        extra.addProperty("url", mediaUrl(r, "live-" + channelId + "-1.m3u8"));
    }

    // ---- 直播间 ----
    static long roomStart(JsonObject room) { return start + num(room, "startMin", 0) * 60000; }

    static long roomEnd(JsonObject room) { return start + num(room, "endMin", 0) * 60000; }

    /** 0 回放，1 预告，2 直播中 */
    static int roomStatus(JsonObject room) {
        long now = System.currentTimeMillis();
        return now < roomStart(room) ? 1 : now < roomEnd(room) ? 2 : 0;
    }

    static JsonObject roomInfo(Req r, String id, JsonObject room) {
        JsonObject d = new JsonObject();
        String g = r.q("globalId", "0");
        d.addProperty("id", id);
        d.addProperty("globalId", g.matches("\\d+") ? Long.parseLong(g) : 0);
        d.addProperty("title", str(room, "title", ""));
        d.addProperty("inroduction", str(room, "intro", ""));
        d.addProperty("isComment", num(room, "isComment", 1));
        d.addProperty("liveType", num(room, "liveType", 1));
        int status = roomStatus(room);
        d.addProperty("roomStatus", status);
        d.addProperty("startTime", fmt(roomStart(room)));
        d.addProperty("imageUrl", img(r, str(room, "cover", "")));
        d.addProperty("viewCount", num(room, "views", 0) + views.getOrDefault(d.get("globalId").getAsLong(), 0L) + ChatServer.online(id));
        d.addProperty("shareHref", r.base() + "js/article/" + g + ".html");
        d.addProperty("shareTitle", str(room, "title", ""));
        d.addProperty("shareSubTitle", str(room, "intro", ""));
        d.addProperty("shareImg", img(r, str(room, "cover", "")));
        JsonArray lines = new JsonArray();
        int i = 0;
        for (JsonElement e : room.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), o = new JsonObject();
            String key = "room-" + id + "-" + (++i);
            o.addProperty("id", key);
            o.addProperty("title", str(l, "title", ""));
            o.addProperty("liveImgHref", img(r, str(l, "thumb", "")));
            boolean begun = status != 1; // 预告中的直播间还没有流
            o.addProperty("liveUrlRtmp", begun ? "rtmp://" + r.host() + "/live/" + key : "");
            o.addProperty("liveUrlHls", begun ? mediaUrl(r, "live-" + key + ".m3u8") : "");
            o.addProperty("replayUrl", begun ? mediaUrl(r, "replay-" + key + ".m3u8?starttime=" + roomStart(room) / 1000 + "&endtime=" + roomEnd(room) / 1000) : "");
            o.addProperty("startTime", roomStart(room));
            o.addProperty("stopTime", roomEnd(room));
            o.addProperty("duration", (roomEnd(room) - roomStart(room)) / 1000);
            o.addProperty("status", status);
            lines.add(o);
        }
        d.add("lineInfos", lines);
        return d;
    }

    static long textTime(JsonObject t) { return start - num(t, "ago", 0) * 60000; }

    static JsonObject text(Req r, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("headUrl", img(r, str(t, "head", "")));
        o.addProperty("nickName", str(t, "nick", ""));
        o.addProperty("orderIndex", textTime(t));
        o.add("contentJson", contents(r, t));
        return o;
    }

    static JsonArray contents(Req r, JsonObject t) {
        JsonArray cs = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("content")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            int type = (int) num(c, "type", 0);
            o.addProperty("type", type);
            o.addProperty("content", str(c, "text", ""));
            o.addProperty("imgUrl", type == 1 ? img(r, str(c, "img", "")) : "");
            o.addProperty("width", num(c, "w", 320));
            o.addProperty("height", num(c, "h", 180));
            o.addProperty("playUrl", type == 2 ? mediaUrl(r, str(c, "video", "") + ".m3u8") : "");
            o.addProperty("playCover", type == 2 ? img(r, str(c, "img", "")) : "");
            cs.add(o);
        }
        return cs;
    }

    // ---- 媒体文件 ----
    static Res media(Req r, String name) {
        if (name.endsWith(".m3u8")) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            long st = r.ql("starttime", 0), et = r.ql("endtime", 0);
            if (st > 0 || name.startsWith("v")) { // 点播/回看：有限个分片
                int n = st > 0 ? (int) Math.max(1, Math.min(360, (Math.max(et, st + 10) - st) / 10)) : 6;
                sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < n; i++) sb.append("#EXTINF:10.0,\nseg/").append(st / 10 + i).append(".ts\n");
                sb.append("#EXT-X-ENDLIST\n");
            } else { // 直播：随时间滑动的窗口
                long seq = System.currentTimeMillis() / 10000;
                sb.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
                for (long i = seq; i < seq + 3; i++) sb.append("#EXTINF:10.0,\nseg/").append(i).append(".ts\n");
            }
            return Res.text("application/vnd.apple.mpegurl", sb.toString());
        }
        if (name.startsWith("seg/") && name.endsWith(".ts")) { // 空的 MPEG-TS 分片（空包）
            byte[] b = new byte[188 * 16];
            for (int i = 0; i < b.length; i += 188) {
                b[i] = 0x47;
                b[i + 1] = 0x1f;
                b[i + 2] = (byte) 0xff;
                b[i + 3] = 0x10;
            }
            return Res.bytes("video/mp2t", b);
        }
        if (name.endsWith(".mp3")) { // 静音 MP3：MPEG-1 Layer III 32kbps 44.1kHz 单声道，每帧 104 字节约 26ms
            int frames = (int) (Math.max(1, Math.min(600, r.ql("duration", 60))) * 44100 / 1152);
            byte[] b = new byte[frames * 104];
            for (int i = 0; i < b.length; i += 104) {
                b[i] = (byte) 0xff;
                b[i + 1] = (byte) 0xfb;
                b[i + 2] = 0x10;
                b[i + 3] = (byte) 0xc0;
            }
            return Res.bytes("audio/mpeg", b);
        }
        return null;
    }

    /** 画一张 PNG：名字决定颜色，首字母决定尺寸（u 头像 96×96，b 横幅 640×320，s 启动图 720×1280，i 图标 64×64，其余 320×180） */
    static byte[] png(String name) throws Exception {
        byte[] cached = pngCache.get(name);
        if (cached != null) return cached;
        char k = name.isEmpty() ? 'x' : name.charAt(0);
        int w = k == 'u' ? 96 : k == 'b' ? 640 : k == 's' ? 720 : k == 'i' ? 64 : 320;
        int h = k == 'u' ? 96 : k == 'b' ? 320 : k == 's' ? 1280 : k == 'i' ? 64 : 180;
        int hash = name.hashCode();
        int c1 = (hash & 0x7f7f7f) + 0x404040, c2 = c1 + 0x303030;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = ((x + y) / Math.max(8, w / 12)) % 2 == 0 ? c1 : c2;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream ih = new DataOutputStream(ihdr);
        ih.writeInt(w);
        ih.writeInt(h);
        ih.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        pngCache.put(name, out.toByteArray());
        return out.toByteArray();
    }

    static void chunk(DataOutputStream o, String type, byte[] data) throws Exception {
        o.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    // ---- H5 ----
    static Res web(Req r, String p) {
        JsonObject web = app.getAsJsonObject("web");
        if (p.startsWith("common/news-part") && p.endsWith(".css")) {
            String size = p.contains("-sb.") ? "21px" : p.contains("-b.") ? "19px" : p.contains("-s.") ? "15px" : p.contains("fontsize") ? "17px" : null;
            return Res.text("text/css", size == null ? str(web, "css", "") : ".content,.content p{font-size:" + size + ";line-height:1.7}");
        }
        if (p.startsWith("common/") && p.endsWith(".js"))
            return Res.text("application/javascript", p.equals("common/news-part.js") ? str(web, "js", "") : str(web, "jqueryStandIn", ""));
        if (p.startsWith("article/") && p.endsWith(".html")) { // 分享页
            String id = p.substring(8, p.length() - 5);
            JsonObject a = id.matches("\\d+") ? byId.get(Long.parseLong(id)) : null;
            if (a == null) return page(r, "内容", "<p>内容不存在或已下线</p>");
            return page(r, str(a, "title", ""), "<p style='color:#999'>" + str(a, "articleFrom", "") + " " + fmt(publishTime(a), "yyyy-MM-dd HH:mm")
                    + "</p>" + Content.html(r, str(a, "content", "<p>" + str(a, "summary", "") + "</p>")));
        }
        JsonObject pg = web.getAsJsonObject("pages").getAsJsonObject(p.endsWith("/") ? p + "index.html" : p);
        if (pg == null) return null;
        return page(r, str(pg, "title", ""), Content.html(r, str(pg, "body", "")));
    }

    static Res page(Req r, String title, String body) {
        return Res.text("text/html", "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<title>" + title + "</title><link rel='stylesheet' href='" + r.base() + "js/common/news-part.css'></head><body><h2 style='padding:12px'>"
                + title + "</h2><div class='content'>" + body + "</div></body></html>");
    }
}
