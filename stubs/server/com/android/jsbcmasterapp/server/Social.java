/*
 * Backend stand-in (test scope): the "statistic" service — comments and replies, likes, reports, deletions,
 * favourites, reading history, feedback, reading statistics and the live chat record.
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static com.android.jsbcmasterapp.server.Main.*;
import static com.android.jsbcmasterapp.server.Store.*;

public class Social {

    static JsonObject addComment(String globalId, String uid, String name, String avatar, String content, long target, long time) {
        JsonObject c = new JsonObject();
        long root = 0;
        for (JsonObject t : comments) if (num(t, "id", 0) == target) root = num(t, "root", 0) == 0 ? target : num(t, "root", 0);
        c.addProperty("id", next());
        c.addProperty("globalId", globalId);
        c.addProperty("uid", uid);
        c.addProperty("userName", name);
        c.addProperty("userAvatar", avatar);
        c.addProperty("commentContent", content);
        c.addProperty("pid", target);
        c.addProperty("root", root);
        c.addProperty("time", time);
        comments.add(c);
        return c;
    }

    static JsonObject find(List<JsonObject> list, long id) {
        for (JsonObject c : list) if (num(c, "id", 0) == id) return c;
        return null;
    }

    /** 评论对象（列表/详情/聊天记录共用） */
    static JsonObject out(Req r, JsonObject c, boolean withReplies) {
        JsonObject o = new JsonObject();
        long id = num(c, "id", 0);
        o.addProperty("id", id);
        o.addProperty("uid", str(c, "uid", ""));
        o.addProperty("globalId", str(c, "globalId", ""));
        o.addProperty("userName", str(c, "userName", ""));
        o.addProperty("userAvatar", str(c, "userAvatar", ""));
        o.addProperty("commentContent", str(c, "commentContent", ""));
        o.addProperty("pid", num(c, "pid", 0));
        o.addProperty("createTime", fmt(num(c, "time", 0)));
        o.addProperty("createTimeStamp", num(c, "time", 0) / 1000);
        o.addProperty("likeCount", likers("c" + id).size());
        o.addProperty("isLiked", r.uid() != null && likers("c" + id).contains(r.uid()));
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject x : comments) if (num(x, "root", 0) == id) replies.add(x);
        o.addProperty("replyCount", replies.size());
        long pid = num(c, "pid", 0);
        if (pid != 0 && pid != num(c, "root", 0) && find(comments, pid) != null) o.add("quoteComment", out(r, find(comments, pid), false));
        if (withReplies) {
            JsonArray ra = new JsonArray();
            for (JsonObject x : replies) ra.add(out(r, x, false));
            o.add("replyList", ra);
        }
        return o;
    }

    static String displayName(Req r, String sent) {
        if (!sent.isEmpty()) return sent;
        JsonObject u = Auth.user(r.uid());
        String n = str(u, "userName", "");
        String phone = str(u, "phone", "");
        return !n.isEmpty() ? n : phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "网友" + r.uid();
    }

    static List<Long> ids(Req r) {
        List<Long> l = new ArrayList<>();
        JsonElement arr = r.body.get("globalIds");
        if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) l.add(e.getAsLong());
        String one = r.b("globalId").isEmpty() ? r.q("globalId", "") : r.b("globalId");
        if (one.matches("\\d+")) l.add(Long.parseLong(one));
        return l;
    }

    static Res handle(Req r) {
        String p = r.path;
        if (!p.startsWith("api/ArticleStatistic/") && !p.equals("api/Feedback")) return null;
        String op = p.substring(p.lastIndexOf('/') + 1);
        switch (op) {
            case "QueryComments": {
                String g = r.q("globalId", "");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : comments) if (g.equals(str(c, "globalId", "")) && num(c, "root", 0) == 0) l.add(c);
                l.sort((a, b) -> Long.compare(num(b, "time", 0), num(a, "time", 0)));
                if (r.ql("orderType", 1) == 0) l.sort((a, b) -> likers("c" + num(b, "id", 0)).size() - likers("c" + num(a, "id", 0)).size());
                int size = (int) r.ql("pageSize", 10), from = (int) (r.ql("pageIndex", 1) - 1) * size;
                JsonArray out = new JsonArray();
                for (int i = Math.max(0, from); i < Math.min(l.size(), from + size); i++) out.add(out(r, l.get(i), true));
                return ok(out);
            }
            case "QueryCommentDetail": {
                JsonObject c = find(comments, r.ql("commentId", 0));
                if (c == null) return fail(400, "评论不存在或已删除");
                JsonObject o = out(r, c, true);
                boolean mine = str(c, "uid", "").equals(r.uid());
                o.addProperty("canDelete", mine);
                o.addProperty("canReport", !mine);
                return ok(o);
            }
            case "QueryChatMessage": {
                String g = r.q("globalId", "");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : chats) if (g.equals(str(c, "globalId", ""))) l.add(c);
                JsonArray out = new JsonArray();
                for (JsonObject c : page(l, r.ql("orderNumber", 0), (int) r.ql("pageSize", 10), x -> num(x, "id", 0))) out.add(out(r, c, true));
                return ok(out);
            }
            case "readnew": {
                String g = r.b("globalId");
                if (r.uid() != null && g.matches("\\d+") && byId.containsKey(Long.parseLong(g))) {
                    LinkedHashMap<Long, Long> h = history.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>());
                    h.remove(Long.parseLong(g));
                    h.put(Long.parseLong(g), System.currentTimeMillis());
                }
                return env(200, "成功", null);
            }
        }
        if (r.uid() == null) return fail(401, "请先登录");
        switch (op) {
            case "Like": {
                String c = r.b("commentId");
                String key = c.isEmpty() ? "a" + r.b("globalId") : "c" + c;
                if (!likers(key).add(r.uid())) return fail(400, "您已经赞过了");
                return env(200, "点赞成功", null);
            }
            case "ReportComment": {
                JsonObject rep = r.body.deepCopy();
                rep.addProperty("uid", r.uid());
                rep.addProperty("time", System.currentTimeMillis());
                reports.add(rep);
                log("report " + rep);
                return env(200, "举报成功，我们会尽快处理", null);
            }
            case "DelReadRecord": {
                for (long id : ids(r)) history.getOrDefault(r.uid(), new LinkedHashMap<>()).remove(id);
                return env(200, "删除成功", null);
            }
            case "Feedback": {
                if (r.b("content").trim().isEmpty()) return fail(400, "请填写反馈内容");
                JsonObject f = r.body.deepCopy();
                f.addProperty("uid", r.uid());
                f.addProperty("time", System.currentTimeMillis());
                feedbacks.add(f);
                log("feedback " + f);
                return env(200, "感谢您的反馈", null);
            }
        }
        if (r.loginUid() == null) return fail(401, "请先登录");
        switch (op) {
            case "Comment": {
                String content = r.b("commentContent").trim();
                if (content.isEmpty()) return fail(400, "请输入评论内容");
                long target = r.b("commentId").matches("\\d+") ? Long.parseLong(r.b("commentId")) : 0;
                JsonObject t = target == 0 ? null : find(comments, target);
                if (target != 0 && t == null) return fail(400, "评论不存在或已删除");
                String g = t != null ? str(t, "globalId", "") : r.b("globalId");
                JsonObject u = Auth.user(r.uid());
                String avatar = r.b("userAvatar").isEmpty() ? str(u, "userPortrait", "") : r.b("userAvatar");
                JsonObject c = addComment(g, r.uid(), displayName(r, r.b("userName")), avatar, content, target, System.currentTimeMillis());
                if (t != null && !str(t, "uid", "").equals(r.uid()) && Auth.user(str(t, "uid", "")) != null) {
                    JsonObject m = new JsonObject(); // 被回复者收到一条个人消息
                    m.addProperty("messageId", next());
                    m.addProperty("uid", str(t, "uid", ""));
                    m.addProperty("messageType", 1);
                    m.addProperty("title", str(c, "userName", "") + " 回复了你的评论");
                    m.addProperty("summary", content);
                    m.addProperty("globalId", g.matches("\\d+") ? Long.parseLong(g) : 0);
                    m.addProperty("articleType", byId.containsKey(m.get("globalId").getAsLong()) ? num(byId.get(m.get("globalId").getAsLong()), "articleType", 10) : 10);
                    m.addProperty("extraId", String.valueOf(num(c, "root", 0)));
                    m.addProperty("createTime", System.currentTimeMillis());
                    messages.add(m);
                }
                return env(200, "评论成功", out(r, c, true));
            }
            case "DelComment": {
                JsonObject c = find(comments, r.ql("commentId", 0) > 0 ? r.ql("commentId", 0) : Long.parseLong("0" + r.b("commentId")));
                if (c == null) return fail(400, "评论不存在或已删除");
                if (!str(c, "uid", "").equals(r.uid())) return fail(403, "只能删除自己的评论");
                long id = num(c, "id", 0);
                comments.removeIf(x -> num(x, "id", 0) == id || num(x, "root", 0) == id);
                return env(200, "删除成功", null);
            }
            case "Favourite": {
                boolean pub = "1".equals(r.b("isSubscribe").isEmpty() ? r.q("isSubscribe", "0") : r.b("isSubscribe"));
                String g = r.b("globalId").isEmpty() ? r.q("globalId", "") : r.b("globalId");
                if (pub) {
                    if (Content.findPublisher(g) == null) return fail(400, "号不存在");
                    subscribes.computeIfAbsent(r.uid(), k -> new HashSet<>()).add(g);
                    return env(200, "订阅成功", null);
                }
                if (!g.matches("\\d+") || !byId.containsKey(Long.parseLong(g))) return fail(400, "内容不存在");
                favourites.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>()).put(Long.parseLong(g), System.currentTimeMillis());
                return env(200, "收藏成功", null);
            }
            case "CancelFavourite": {
                if ("1".equals(r.b("isSubscribe"))) {
                    subscribes.getOrDefault(r.uid(), new HashSet<>()).remove(r.b("globalId"));
                    return env(200, "已取消订阅", null);
                }
                for (long id : ids(r)) favourites.getOrDefault(r.uid(), new LinkedHashMap<>()).remove(id);
                return env(200, "已取消收藏", null);
            }
        }
        return null;
    }
}
