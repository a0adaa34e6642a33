/*
 * Backend stand-in (test scope): the live chat server ("chat" domain) for LiveVideoAssist — socket.io
 * (Engine.IO v3, netty-socketio, long polling only) with the events "authenticate" {token}, "clientsent" (JSON text with the
 * ChatEncryption sign/tt) and "clientreceived" (type 1 chat, 2021 online count, 7777 picture-and-text push).
 */
package com.android.jsbcmasterapp.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import static com.android.jsbcmasterapp.server.Main.log;
import static com.android.jsbcmasterapp.server.Store.*;

public class ChatServer {
    static final String SALT = "YOUR_SALT_HERE"; // 与 ChatEncryption.salt 相同
    static final String EVENT = "clientreceived";
    static SocketIOServer server;
    static long lastPush = System.currentTimeMillis();

    static void start(int port) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true); // 上一次运行的连接还在 TIME_WAIT 时也能立即再监听
        // 只用长轮询：客户端 0.8.3 升级到 websocket 时，暂停前的那次轮询可能一直没有回答，之后发的消息都留在客户端的缓冲里
        c.setTransports(Transport.POLLING);
        server = new SocketIOServer(c);
        server.addEventListener("authenticate", Object.class, (client, data, ack) -> {
            Auth.Claims cl = Auth.fromHeader(String.valueOf(data instanceof Map ? ((Map<?, ?>) data).get("token") : parse(data).get("token").getAsString()));
            if (cl != null) client.set("uid", cl.uid);
            log("chat authenticate " + client.getSessionId() + " uid=" + (cl == null ? "(invalid token)" : cl.uid));
        });
        server.addEventListener("clientsent", Object.class, (client, data, ack) -> {
            synchronized (Store.class) {
                received(client, parse(data));
            }
        });
        server.addDisconnectListener(client -> {
            for (String room : client.getAllRooms()) if (!room.isEmpty()) {
                client.leaveRoom(room);
                online(room, client);
            }
        });
        server.start();
        Timer t = new Timer("chat-push", true);
        t.schedule(new TimerTask() {
            public void run() {
                synchronized (Store.class) {
                    push();
                }
            }
        }, 5000, 5000);
    }

    static JsonObject parse(Object data) {
        JsonElement e = data instanceof String ? JsonParser.parseString((String) data) : Main.gson.toJsonTree(data);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static int online(String roomId) {
        return server == null ? 0 : server.getRoomOperations(roomId).getClients().size();
    }

    static void online(String room, SocketIOClient left) {
        JsonObject o = new JsonObject();
        o.addProperty("type", 2021);
        int n = 0;
        for (SocketIOClient cl : server.getRoomOperations(room).getClients()) if (cl != left) n++;
        o.addProperty("message", String.valueOf(n));
        server.getRoomOperations(room).sendEvent(EVENT, o.toString());
    }

    static String v(JsonObject m, String k) {
        JsonElement e = m.get(k);
        return e == null || e.isJsonNull() ? "null" : e.getAsString();
    }

    /** 校验 sign：按 ChatEncryption 的做法重算；tt 的字节序由另一方的 AntiTheftUtils 决定，这里两种都试 */
    static boolean signOk(JsonObject m) {
        String msg = "globalId=" + v(m, "globalId") + "&roomId=" + v(m, "roomId") + "&type=" + v(m, "type") + "&userId=" + v(m, "userId")
                + "&userName=" + v(m, "userName") + "&uuid=" + v(m, "uuid") + "&time=" + v(m, "time") + "&userPortrait=" + v(m, "userPortrait")
                + "&message=" + v(m, "message");
        String[] ss = msg.replaceAll("=", "").split("&");
        Arrays.sort(ss);
        String joined = String.join("", ss);
        int tt = m.has("tt") ? m.get("tt").getAsInt() : 0;
        long now = System.currentTimeMillis() / 1000;
        for (int order = 0; order < 4; order++) {
            byte[] dis = bytes(tt, (order & 1) == 0);
            byte[] b = new byte[4];
            for (int i = 0; i < 4; i++) {
                int d = dis[3 - i] & 0xff;
                b[i] = (byte) (((d & 0xf0) ^ 0xf0) | (((d & 0x0f) - 1) & 0x0f));
            }
            long secs = toInt(b, (order & 2) == 0) & 0xffffffffL;
            if (Math.abs(secs - now) < 600 && md5(SALT + joined + secs).equalsIgnoreCase(v(m, "sign"))) return true;
        }
        return false;
    }

    static byte[] bytes(int v, boolean big) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) b[big ? i : 3 - i] = (byte) (v >>> (24 - 8 * i));
        return b;
    }

    static int toInt(byte[] b, boolean big) {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (b[big ? i : 3 - i] & 0xff);
        return v;
    }

    static void received(SocketIOClient client, JsonObject m) {
        if (!signOk(m)) {
            log("chat message dropped, bad sign: " + m);
            return;
        }
        String room = v(m, "roomId");
        int type = m.get("type").getAsInt();
        if (type == 1011) { // 进入房间
            client.joinRoom(room);
            log("chat " + client.getSessionId() + " joined room " + room);
            online(room, null);
            return;
        }
        if (type != 1) return;
        String uid = client.get("uid");
        if (uid == null || Auth.user(uid) == null || Auth.user(uid).has("guest")) {
            log("chat message dropped, not logged in: " + m);
            return;
        }
        if (!client.getAllRooms().contains(room)) client.joinRoom(room);
        JsonObject u = Auth.user(uid);
        String name = v(m, "userName").equals("null") ? str(u, "userName", "") : v(m, "userName");
        JsonObject c = new JsonObject(); // 同时记入聊天记录（QueryChatMessage）
        c.addProperty("id", next());
        c.addProperty("globalId", v(m, "globalId"));
        c.addProperty("uid", uid);
        c.addProperty("userName", name);
        c.addProperty("userAvatar", v(m, "userPortrait").equals("null") ? "" : v(m, "userPortrait"));
        c.addProperty("commentContent", v(m, "message"));
        c.addProperty("time", System.currentTimeMillis());
        chats.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("userId", uid);
        o.addProperty("userName", name);
        o.addProperty("userPortrait", str(c, "userAvatar", ""));
        o.addProperty("message", v(m, "message"));
        o.addProperty("time", System.currentTimeMillis());
        server.getRoomOperations(room).sendEvent(EVENT, o.toString());
    }

    /** 图文直播里到点发布的条目（ago 为负的数据）推给房间 */
    static void push() {
        long now = System.currentTimeMillis();
        Main.Req r = new Main.Req();
        for (Map.Entry<String, JsonElement> e : media.getAsJsonObject("rooms").entrySet())
            for (JsonElement te : e.getValue().getAsJsonObject().getAsJsonArray("texts")) {
                JsonObject t = te.getAsJsonObject();
                long at = Media.textTime(t);
                if (at <= lastPush || at > now) continue;
                JsonObject o = new JsonObject();
                o.addProperty("type", 7777);
                o.addProperty("userName", str(t, "nick", ""));
                o.addProperty("userPortrait", img(r, str(t, "head", "")));
                o.addProperty("time", at);
                o.addProperty("message", Media.contents(r, t).toString());
                server.getRoomOperations(e.getKey()).sendEvent(EVENT, o.toString());
                log("chat push 7777 to room " + e.getKey());
            }
        lastPush = now;
    }
}
