/*
 * Backend stand-in (test scope): tokens (JwtAuth/*, the JWTs TokenUtils parses), accounts (PassportUser/*,
 * Auth/Login), SMS codes (written to the log), the address tree and the geetest first step.
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import static com.android.jsbcmasterapp.server.Main.*;

public class Auth {
    static final String ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";
    static final byte[] SECRET = ("stand-in-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
    static final long ACCESS_SECONDS = 2 * 3600, REFRESH_SECONDS = 30 * 24 * 3600;
    static final Random random = new Random();

    public static class Claims {
        public String uid, role, typ;
        public boolean login;
        public long exp;
    }

    // ---- JWT ----
    static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    static String sign(String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
        return b64(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** 生成 JWT；载荷补齐到 base64 既无 '-'/'_' 也无填充，任何 Base64 解码方式都能读 */
    static String jwt(String uid, String role, String typ, long seconds) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty(ROLE, role);
        p.addProperty("typ", typ);
        p.addProperty("jti", Long.toHexString(random.nextLong()));
        p.addProperty("exp", System.currentTimeMillis() / 1000 + seconds);
        String payload;
        StringBuilder pad = new StringBuilder();
        while (true) {
            p.addProperty("pad", pad.toString());
            byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
            payload = b64(b);
            if (b.length % 3 == 0 && payload.indexOf('-') < 0 && payload.indexOf('_') < 0) break;
            pad.append((char) ('a' + random.nextInt(26)));
        }
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        return head + "." + payload + "." + sign(head + "." + payload);
    }

    static Claims fromHeader(String h) {
        try {
            if (h == null) return null;
            String t = h.startsWith("Bearer ") ? h.substring(7).trim() : h.trim();
            String[] parts = t.split("\\.");
            if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) return null;
            JsonObject p = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            Claims c = new Claims();
            c.uid = p.get("uid").getAsString();
            c.role = p.get(ROLE).getAsString();
            c.typ = p.get("typ").getAsString();
            c.exp = p.get("exp").getAsLong();
            c.login = "User".equals(c.role);
            return c.exp > System.currentTimeMillis() / 1000 ? c : null;
        } catch (Exception e) {
            return null;
        }
    }

    static Res tokens(JsonObject user, String message) throws Exception {
        String uid = user.get("uid").getAsString();
        String role = user.get("guest") != null ? "Guest" : "User";
        JsonObject d = new JsonObject();
        d.addProperty("accessToken", jwt(uid, role, "access", ACCESS_SECONDS));
        d.addProperty("refreshToken", jwt(uid, role, "refresh", REFRESH_SECONDS));
        d.addProperty("userId", uid);
        d.addProperty("expires", ACCESS_SECONDS);
        return env(200, message, d);
    }

    // ---- 用户 ----
    static JsonObject newUser(String phone, String password, String name, int platform, String openId) {
        JsonObject u = new JsonObject();
        String uid = String.valueOf(Store.next());
        u.addProperty("uid", uid);
        u.addProperty("phone", phone == null ? "" : phone);
        u.addProperty("password", password == null ? "" : password);
        u.addProperty("userName", name == null ? "" : name);
        u.addProperty("userPortrait", "");
        u.addProperty("userThumbnail", "");
        u.addProperty("gender", "");
        u.addProperty("invitationCode", Long.toString(Long.parseLong(uid) * 7919, 36).toUpperCase());
        JsonArray pl = new JsonArray();
        pl.add(platform);
        u.add("platforms", pl);
        u.addProperty("address", "");
        u.addProperty("birthdayTimestamp", 0);
        u.addProperty("birthday", "");
        u.addProperty("provinceId", 0);
        u.addProperty("cityId", 0);
        u.addProperty("districtId", 0);
        u.add("openIds", new JsonObject());
        if (openId != null) u.getAsJsonObject("openIds").addProperty(String.valueOf(platform), openId);
        Store.users.put(uid, u);
        return u;
    }

    static JsonObject byPhone(String phone) {
        for (JsonObject u : Store.users.values()) if (!phone.isEmpty() && phone.equals(Store.str(u, "phone", ""))) return u;
        return null;
    }

    static JsonObject byOpenId(int platform, String id) {
        for (JsonObject u : Store.users.values()) if (id.equals(Store.str(u.getAsJsonObject("openIds"), String.valueOf(platform), null))) return u;
        return null;
    }

    public static JsonObject user(String uid) { return uid == null ? null : Store.users.get(uid); }

    static JsonObject publicInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("openIds");
        o.remove("guest");
        return o;
    }

    static boolean checkSms(String phone, String code) {
        String[] c = Store.sms.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        Store.sms.remove(phone);
        return true;
    }

    static Res handle(Req r) throws Exception {
        String p = r.path;
        if (p.equals("JwtAuth/Token")) {
            int platform = r.body.has("platform") ? r.body.get("platform").getAsInt() : 5;
            String cred = r.b("credentials");
            JsonObject u;
            if (platform == 5) { // 匿名设备
                String dev = cred.isEmpty() ? r.b("uuid") : cred;
                u = byOpenId(5, dev);
                if (u == null) {
                    u = newUser(null, null, "", 5, dev);
                    u.addProperty("guest", true);
                }
            } else if (platform == 1) {
                u = byPhone(cred);
                if (u == null || !(Store.str(u, "password", "").equals(r.b("password")) || Store.str(u, "password", "").equals(Store.md5(r.b("password")))))
                    return fail(401, "账号或密码错误");
            } else {
                u = byOpenId(platform, cred);
                if (u == null) return fail(401, "账号不存在");
            }
            return tokens(u, "成功");
        }
        if (p.equals("JwtAuth/RefreshToken")) {
            if (r.user == null || !"refresh".equals(r.user.typ) || user(r.user.uid) == null) return fail(401, "refresh token 无效或已过期");
            return tokens(user(r.user.uid), "成功");
        }
        if (p.equals("JwtAuth/AppGetWebToken")) {
            if (r.user == null) return fail(401, "未授权");
            JsonObject d = new JsonObject();
            d.addProperty("accessToken", jwt(r.user.uid, r.user.role, "web", ACCESS_SECONDS));
            return ok(d);
        }
        if (p.startsWith("PassportUser/smscheckcode/") || p.equals("PassportUser/bind/smscheckcode")) {
            String phone = r.b("phone");
            if (!phone.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
            JsonObject u = byPhone(phone);
            if (p.endsWith("/get") && u != null) return fail(400, "该手机号已注册");
            if (p.endsWith("/forgot") && u == null) return fail(400, "该手机号未注册");
            if (p.startsWith("PassportUser/bind") && u != null && !phone.equals(Store.str(user(r.b("userId")), "phone", "")))
                return fail(400, "该手机号已绑定其他账号");
            String code = String.format("%06d", random.nextInt(1000000));
            Store.sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60000)});
            log("SMS code for " + phone + ": " + code);
            return env(200, "验证码已发送", null);
        }
        if (p.equals("PassportUser/register")) {
            String phone = r.b("credentials");
            if (byPhone(phone) != null) return fail(400, "该手机号已注册");
            if (!checkSms(phone, r.b("smsValidateMessage"))) return fail(400, "验证码错误或已过期");
            JsonObject u = newUser(phone, r.b("password"), r.b("userName"), 1, null);
            u.addProperty("userThumbnail", r.b("userThumbnail"));
            return env(200, "注册成功", u.get("uid").getAsString());
        }
        if (p.equals("Auth/Login")) {
            int platform = r.body.has("platform") ? r.body.get("platform").getAsInt() : 1;
            String cred = r.b("credentials");
            if (platform == 1) {
                JsonObject u = byPhone(cred);
                if (u == null) return fail(400, "该手机号未注册");
                if (!Store.str(u, "password", "").equalsIgnoreCase(r.b("password"))) return fail(400, "密码错误");
                return tokens(u, "登录成功");
            }
            JsonObject u = byOpenId(platform, cred);
            if (u == null) {
                u = newUser(null, null, r.b("userName"), platform, cred);
                u.addProperty("userPortrait", r.b("userPhoto"));
                u.addProperty("userThumbnail", r.b("userThumbnail"));
            }
            if (Store.str(u, "phone", "").isEmpty()) { // 第三方账号需先绑定手机号
                JsonObject d = new JsonObject();
                d.addProperty("userId", u.get("uid").getAsString());
                return env(305, "请绑定手机号", d);
            }
            return tokens(u, "登录成功");
        }
        if (p.equals("PassportUser/bind/submit")) {
            JsonObject u = user(r.b("userId"));
            if (u == null) return fail(400, "用户不存在");
            String phone = r.b("credentials");
            if (!checkSms(phone, r.b("smsValidateMessage"))) return fail(400, "验证码错误或已过期");
            JsonObject other = byPhone(phone);
            if (other != null && other != u) { // 手机号已有账号：把第三方身份并入该账号
                for (String k : u.getAsJsonObject("openIds").keySet()) {
                    other.getAsJsonObject("openIds").add(k, u.getAsJsonObject("openIds").get(k));
                    other.getAsJsonArray("platforms").add(Integer.parseInt(k));
                }
                Store.users.remove(u.get("uid").getAsString());
                return env(200, "绑定成功", null);
            }
            u.addProperty("phone", phone);
            if (Store.str(u, "password", "").isEmpty() && !r.b("password").equalsIgnoreCase(Store.md5(""))) u.addProperty("password", r.b("password"));
            u.getAsJsonArray("platforms").add(1);
            return env(200, "绑定成功", null);
        }
        if (p.equals("PassportUser/password/forgot/submit")) {
            JsonObject u = byPhone(r.b("phone"));
            if (u == null) return fail(400, "该手机号未注册");
            if (!checkSms(r.b("phone"), r.b("code"))) return fail(400, "验证码错误或已过期");
            u.addProperty("password", r.b("newPassword"));
            return env(200, "密码已重置", null);
        }
        if (p.equals("PassportUser/userinfo/get")) {
            JsonObject u = user(r.loginUid());
            return u == null ? fail(401, "登录已过期") : ok(publicInfo(u));
        }
        if (p.equals("PassportUser/userinfo/modify")) {
            JsonObject u = user(r.loginUid());
            if (u == null) return fail(401, "登录已过期");
            for (String k : new String[]{"userName", "userPortrait", "userThumbnail", "gender"})
                if (r.body.has(k)) u.addProperty(k, r.b(k));
            if (r.body.has("birthday")) {
                long s = r.body.get("birthday").getAsLong();
                u.addProperty("birthdayTimestamp", s * 1000);
                u.addProperty("birthday", Store.fmt(s * 1000, "yyyy-MM-dd"));
            }
            if (r.body.has("provinceId")) {
                StringBuilder addr = new StringBuilder();
                for (String k : new String[]{"provinceId", "cityId", "districtId"}) {
                    long id = r.body.get(k).getAsLong();
                    u.addProperty(k, id);
                    String n = areaName(Store.app.getAsJsonArray("areas"), id);
                    if (n != null) addr.append(addr.length() > 0 ? " " : "").append(n);
                }
                u.addProperty("address", addr.toString());
            }
            return env(200, "修改成功", publicInfo(u));
        }
        if (p.equals("PassportUser/address/get")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.app.getAsJsonArray("areas")) out.add(area(e.getAsJsonArray(), 0, 1));
            return ok(out);
        }
        if (p.equals("api/Geetest/GtInit")) { // 极验第一步：离线模式（success 0）
            JsonObject o = new JsonObject();
            o.addProperty("success", 0);
            o.addProperty("gt", Store.md5("gt").toLowerCase());
            o.addProperty("challenge", Store.md5(r.q("userId", "") + System.nanoTime()).toLowerCase());
            o.addProperty("new_captcha", true);
            o.addProperty("id", String.valueOf(Store.next()));
            return Res.json(o);
        }
        return null;
    }

    /** areas 数据：[id, 名称, [子项...]]，转成 {address:{…}, subAddressList:[…]}，区县一级为平铺对象 */
    static JsonObject area(JsonArray a, long parent, int level) {
        JsonObject addr = new JsonObject();
        addr.addProperty("id", a.get(0).getAsLong());
        addr.addProperty("name", a.get(1).getAsString());
        addr.addProperty("geo_Level", level);
        addr.addProperty("parentID", parent);
        if (level == 3) return addr;
        JsonObject o = new JsonObject();
        o.add("address", addr);
        JsonArray subs = new JsonArray();
        if (a.size() > 2) for (JsonElement s : a.get(2).getAsJsonArray()) subs.add(area(s.getAsJsonArray(), a.get(0).getAsLong(), level + 1));
        o.add("subAddressList", subs);
        return o;
    }

    static String areaName(JsonArray list, long id) {
        for (JsonElement e : list) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsLong() == id) return a.get(1).getAsString();
            if (a.size() > 2) {
                String n = areaName(a.get(2).getAsJsonArray(), id);
                if (n != null) return n;
            }
        }
        return null;
    }
}
