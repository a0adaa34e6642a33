/*
 * Backend stand-in (test scope): the app's server cannot be had, so this small program answers every
 * endpoint the app calls (Urls.*, STARTUP, JwtAuth, images, media, H5 pages) from the JSON files in
 * stubs/server/data plus state kept in memory for the run. Start: java ... Main [port] (default 8866);
 * the live chat (socket.io, see ChatServer) listens on port+1.
 */
package com.android.jsbcmasterapp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Main {
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    public static int port = 8866;
    public static File dataDir;

    /** 一次请求 */
    public static class Req {
        public HttpExchange ex;
        public String method, path, service;
        public Map<String, String> q = new HashMap<>();
        public byte[] raw = new byte[0];
        public JsonObject body = new JsonObject();
        public Auth.Claims user;   // 由 Authorization 头解析出的身份，可为 null

        public String q(String k, String def) {
            String v = q.get(k.toLowerCase());
            return v == null || v.isEmpty() ? def : v;
        }

        public long ql(String k, long def) {
            try { return Long.parseLong(q(k, "" + def)); } catch (NumberFormatException e) { return def; }
        }

        public String b(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String uid() { return user == null ? null : user.uid; }

        /** 只有真实登录（非匿名设备）的用户 */
        public String loginUid() { return user == null || !user.login ? null : user.uid; }

        public String base() {
            String host = ex == null ? null : ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1:" + port : host) + "/";
        }

        public String host() {
            String h = base().substring(7);
            return h.substring(0, h.indexOf(':') < 0 ? h.length() - 1 : h.indexOf(':'));
        }
    }

    /** 响应：JSON 文本或字节 */
    public static class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;

        public static Res json(Object o) {
            Res r = new Res();
            r.bytes = (o instanceof String ? (String) o : gson.toJson(o)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Res bytes(String type, byte[] b) {
            Res r = new Res();
            r.type = type;
            r.bytes = b;
            return r;
        }

        public static Res text(String type, String s) { return bytes(type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    public static Res ok(Object data) { return env(200, "成功", data); }

    public static Res env(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return Res.json(o);
    }

    public static Res fail(int code, String message) { return env(code, message, null); }

    public static void log(String s) { System.out.println("[stand-in] " + s); }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) port = Integer.parseInt(args[0]);
        dataDir = new File(System.getProperty("standin.data", "stubs/server/data"));
        if (!dataDir.isDirectory()) dataDir = new File(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64); // 端口已占用时抛出，不再重复装载数据
        Store.load(dataDir);
        server.createContext("/", Main::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        ChatServer.start(port + 1);
        log("listening on http://127.0.0.1:" + port + "/ (chat on " + (port + 1) + "), data " + dataDir.getAbsolutePath());
    }

    static void handle(HttpExchange ex) {
        Res res;
        Req r = new Req();
        try {
            r.ex = ex;
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8").toLowerCase();
                r.q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            r.raw = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.raw.length > 0 && (ct == null || !ct.startsWith("multipart"))) {
                try {
                    JsonElement e = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) r.body = e.getAsJsonObject();
                } catch (Exception ignore) { }
            }
            r.user = Auth.fromHeader(ex.getRequestHeaders().getFirst("Authorization"));
            // 第一段是服务前缀（domainList 里的路径），其余部分决定接口
            String[] seg = path.replaceAll("^/+", "").split("/", 2);
            if (seg.length == 2 && Store.SERVICES.containsKey(seg[0])) {
                r.service = seg[0];
                r.path = seg[1];
            } else {
                r.service = "";
                r.path = path.replaceAll("^/+", "");
            }
            synchronized (Store.class) {
                res = route(r);
            }
            if (res == null) {
                res = fail(404, "接口不存在: " + path);
                res.status = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = fail(500, "服务器错误: " + e);
        }
        log(r.method + " " + ex.getRequestURI() + (r.raw.length > 0 && r.raw.length < 400 ? " " + new String(r.raw, StandardCharsets.UTF_8) : "")
                + " -> " + res.status + " " + res.bytes.length + "B");
        try {
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.bytes.length == 0 ? -1 : res.bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(res.bytes); }
        } catch (Exception e) {
            log("write failed: " + e);
        }
        ex.close();
    }

    static Res route(Req r) throws Exception {
        Res res = Auth.handle(r);
        if (res == null) res = Content.handle(r);
        if (res == null) res = Social.handle(r);
        if (res == null) res = Media.handle(r);
        if (res == null) res = Policy.handle(r);
        return res;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
