/*
 * Backend stand-in (test scope): the "governmentservice" (问政) service — question lists with filters,
 * asking, details with their progress, scoring, departments and rankings. A question asked during the run
 * moves through the steps of policy.json "flow" as minutes pass (审核 → 受理 → 办结), so it can be scored.
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static com.android.jsbcmasterapp.server.Main.*;
import static com.android.jsbcmasterapp.server.Store.*;

public class Policy {
    public static List<JsonObject> questions; // 测试也读（办理的时间、评分）

    static List<JsonObject> all() {
        if (questions == null) {
            questions = new ArrayList<>();
            for (JsonElement e : policy.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("time", start - num(q, "ago", 0) * 60000);
                q.addProperty("isShow", 1);
                questions.add(q);
            }
        }
        return questions;
    }

    /** 用户提问的当前步骤（按创建后经过的分钟数），种子问题返回 -1 */
    static int step(JsonObject q) {
        if (!q.has("uid")) return -1;
        JsonArray flow = policy.getAsJsonArray("flow");
        long min = (System.currentTimeMillis() - num(q, "time", 0)) / 60000;
        int s = 0;
        for (int i = 0; i < flow.size(); i++) if (min >= num(flow.get(i).getAsJsonObject(), "after", 0)) s = i;
        return s;
    }

    static int status(JsonObject q) {
        int s = step(q);
        return s < 0 ? (int) num(q, "status", 0) : (int) num(policy.getAsJsonArray("flow").get(s).getAsJsonObject(), "status", 0);
    }

    static JsonObject dept(String id) {
        for (JsonElement e : policy.getAsJsonArray("depts")) if (id.equals(str(e.getAsJsonObject(), "globalId", ""))) return e.getAsJsonObject();
        return null;
    }

    static String name(String table, long key) { return str(policy.getAsJsonObject(table), String.valueOf(key), ""); }

    static boolean changed(JsonObject q) { return step(q) > num(q, "seen", 0); }

    static JsonObject item(Req r, JsonObject q) {
        JsonObject o = new JsonObject();
        long id = num(q, "id", 0);
        o.addProperty("globalId", id);
        o.addProperty("title", str(q, "title", ""));
        o.addProperty("summary", str(q, "content", ""));
        o.addProperty("articleType", 90);
        JsonArray th = imgs(r, q.getAsJsonArray("photos"));
        o.addProperty("showType", th.size() == 0 ? 0 : th.size() >= 3 ? 80 : 12);
        o.add("thumbnailsJson", th);
        o.addProperty("publishTime", num(q, "time", 0));
        o.addProperty("orderIndex", num(q, "time", 0));
        o.addProperty("articleFrom", str(dept(str(q, "dept", "")), "name", ""));
        o.addProperty("footer", name("statusNames", status(q)));
        o.addProperty("status", 0);
        o.addProperty("isStatusChange", q.has("uid") && q.get("uid").getAsString().equals(r.uid()) && changed(q) ? 1 : 0);
        o.addProperty("viewCount", num(q, "views", 0) + views.getOrDefault(id, 0L));
        o.addProperty("commentCount", commentCount(String.valueOf(id)));
        o.addProperty("likeCount", likers("a" + id).size());
        o.addProperty("allowLike", 1);
        o.addProperty("allowComment", 1);
        return o;
    }

    static JsonArray page(Req r, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject q : Store.page(l, r.ql("orderIndex", 0), (int) r.ql("pageSize", 10), x -> num(x, "time", 0))) out.add(item(r, q));
        return out;
    }

    static boolean visible(JsonObject q) { return num(q, "isShow", 1) == 1 && status(q) != 0 && status(q) != 2; }

    static Res handle(Req r) {
        String p = r.path;
        if (!p.startsWith("question/")) return null;
        String op = p.substring(9);
        if (op.equals("list")) {
            long cat = r.ql("category", -1), type = r.ql("type", -1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : all())
                if (visible(q) && (cat < 0 || num(q, "category", 0) == cat) && (type < 0 || num(q, "type", 0) == type)) l.add(q);
            return ok(page(r, l));
        }
        if (op.equals("depts")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : policy.getAsJsonArray("depts")) {
                JsonObject o = new JsonObject();
                o.add("globalId", e.getAsJsonObject().get("globalId"));
                o.add("name", e.getAsJsonObject().get("name"));
                out.add(o);
            }
            return ok(out);
        }
        if (op.equals("deptQuestions")) {
            JsonObject d = dept(r.q("id", ""));
            if (d == null) return fail(400, "部门不存在");
            JsonObject o = stats(d);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : all()) if (visible(q) && str(q, "dept", "").equals(str(d, "globalId", ""))) l.add(q);
            o.add("questionList", page(r, l));
            return ok(o);
        }
        if (op.equals("orders")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : policy.getAsJsonArray("depts")) l.add(stats(e.getAsJsonObject()));
            l.sort((a, b) -> a.get("handled").getAsInt() != b.get("handled").getAsInt() ? b.get("handled").getAsInt() - a.get("handled").getAsInt()
                    : b.get("score").getAsInt() - a.get("score").getAsInt());
            JsonArray out = new JsonArray();
            for (int i = 0; i < l.size(); i++) {
                l.get(i).addProperty("order", i + 1);
                out.add(l.get(i));
            }
            return ok(out);
        }
        if (op.startsWith("detail")) {
            long id = op.startsWith("detail/") ? Long.parseLong(op.substring(7)) : r.ql("id", 0);
            JsonObject q = find(id);
            if (q == null) return fail(400, "问题不存在");
            boolean own = q.has("uid") && q.get("uid").getAsString().equals(r.uid());
            if (!own && !visible(q)) return fail(400, "问题不存在或未公开");
            if (own) q.addProperty("seen", step(q));
            views.merge(id, 1L, Long::sum);
            return ok(detail(r, q, own));
        }
        if (r.loginUid() == null) return op.equals("myChanges") || op.equals("myQuestions") ? ok(op.equals("myChanges") ? 0 : new JsonArray()) : fail(401, "请先登录");
        if (op.equals("myQuestions")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : all()) if (r.uid().equals(str(q, "uid", ""))) l.add(q);
            return ok(page(r, l));
        }
        if (op.equals("myChanges")) {
            int n = 0;
            for (JsonObject q : all()) if (r.uid().equals(str(q, "uid", "")) && changed(q)) n++;
            return ok(n);
        }
        if (op.equals("add")) {
            if (r.b("title").trim().isEmpty() || r.b("content").trim().isEmpty()) return fail(400, "请填写标题和内容");
            JsonObject q = new JsonObject();
            q.addProperty("id", next());
            q.addProperty("uid", r.uid());
            q.addProperty("title", r.b("title"));
            q.addProperty("content", r.b("content"));
            q.addProperty("nick", r.b("nickName").isEmpty() ? Social.displayName(r, "") : r.b("nickName"));
            q.addProperty("phone", r.b("phone"));
            q.addProperty("isShow", r.body.has("isShow") ? r.body.get("isShow").getAsInt() : 1);
            JsonArray depts = policy.getAsJsonArray("depts");
            q.addProperty("dept", str(depts.get((int) (num(q, "id", 0) % depts.size())).getAsJsonObject(), "globalId", ""));
            q.addProperty("category", 1);
            q.addProperty("type", 1);
            q.addProperty("time", System.currentTimeMillis());
            q.add("photos", r.body.has("photos") && r.body.get("photos").isJsonArray() ? r.body.get("photos") : new JsonArray());
            all().add(q);
            return env(200, "提交成功，请等待审核", null);
        }
        if (op.equals("score")) {
            JsonObject q = find(r.body.has("id") ? r.body.get("id").getAsLong() : 0);
            int score = r.body.has("score") ? r.body.get("score").getAsInt() : 0;
            if (q == null || !r.uid().equals(str(q, "uid", ""))) return fail(400, "只能评价自己的问题");
            if (status(q) != 6) return fail(400, "问题尚未办结");
            if (num(q, "score", 0) > 0) return fail(400, "已经评价过了");
            if (score < 1 || score > 5) return fail(400, "请选择 1-5 星");
            q.addProperty("score", score);
            return env(200, "感谢您的评价", null);
        }
        return null;
    }

    static JsonObject find(long id) {
        for (JsonObject q : all()) if (num(q, "id", 0) == id) return q;
        return null;
    }

    /** 部门统计：收到、办理中、已办结、平均评分（无评分时用数据里的初始分） */
    static JsonObject stats(JsonObject d) {
        int received = 0, handling = 0, handled = 0, sum = 0, n = 0;
        for (JsonObject q : all()) {
            if (!str(q, "dept", "").equals(str(d, "globalId", ""))) continue;
            int s = status(q);
            if (s == 0 || s == 2) continue;
            received++;
            if (s == 6) handled++;
            else handling++;
            if (num(q, "score", 0) > 0) {
                sum += num(q, "score", 0);
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("deptName", str(d, "name", ""));
        o.addProperty("received", received);
        o.addProperty("handling", handling);
        o.addProperty("handled", handled);
        o.addProperty("score", n == 0 ? num(d, "score", 3) : Math.round((float) sum / n));
        return o;
    }

    static JsonObject detail(Req r, JsonObject q, boolean own) {
        JsonObject d = new JsonObject();
        long id = num(q, "id", 0);
        String dept = str(dept(str(q, "dept", "")), "name", "");
        d.addProperty("globalId", String.valueOf(id));
        d.addProperty("title", str(q, "title", ""));
        d.addProperty("content", str(q, "content", ""));
        d.addProperty("nickName", str(q, "nick", ""));
        d.addProperty("createTime", fmt(num(q, "time", 0)));
        d.addProperty("status", status(q));
        d.addProperty("score", num(q, "score", 0));
        d.addProperty("isShow", num(q, "isShow", 1));
        d.addProperty("isOwn", own ? 1 : 0);
        d.addProperty("category", num(q, "category", 0));
        d.addProperty("categoryName", name("categories", num(q, "category", 0)));
        d.addProperty("type", num(q, "type", 0));
        d.addProperty("typeName", name("types", num(q, "type", 0)));
        d.addProperty("allowLike", 1);
        d.addProperty("allowComment", 1);
        d.addProperty("isLiked", r.uid() != null && likers("a" + id).contains(r.uid()) ? 1 : 0);
        d.addProperty("likeCount", likers("a" + id).size());
        d.addProperty("commentCount", commentCount(String.valueOf(id)));
        JsonArray photos = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("photos")) {
            JsonObject ph = new JsonObject();
            ph.addProperty("url", img(r, e.getAsString()));
            ph.addProperty("width", 320);
            ph.addProperty("height", 180);
            photos.add(ph);
        }
        d.add("photos", photos);
        JsonArray prog = new JsonArray();
        if (q.has("uid")) {
            JsonArray flow = policy.getAsJsonArray("flow");
            for (int i = 0; i <= step(q); i++) {
                JsonObject f = flow.get(i).getAsJsonObject(), o = new JsonObject();
                o.addProperty("content", str(f, "text", "").replace("{dept}", dept));
                o.addProperty("createTime", fmt(num(q, "time", 0) + num(f, "after", 0) * 60000));
                prog.add(o);
            }
        } else if (q.has("progress")) for (JsonElement e : q.getAsJsonArray("progress")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("createTime", fmt(start - a.get(0).getAsLong() * 60000));
            o.addProperty("content", a.get(1).getAsString().replace("{dept}", dept));
            prog.add(o);
        }
        d.add("progressList", prog);
        return d;
    }
}
