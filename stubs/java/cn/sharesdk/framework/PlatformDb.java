/*
 * 替身: ShareSDK 的 cn.sharesdk.framework.PlatformDb —— 某个平台的授权资料（用户 id、昵称、头像、token），只存在内存里。
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> data = new HashMap<>();

    public synchronized void put(String key, String value) {
        data.put(key, value);
    }

    public synchronized String get(String key) {
        return data.get(key);
    }

    public void putUserId(String userId) {
        put("userID", userId);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getToken() {
        return get("token");
    }

    /** token 存在且（若记了过期时刻 expiresTime，毫秒）未过期 */
    public boolean isValid() {
        String token = getToken();
        if (token == null || token.isEmpty()) return false;
        String expires = get("expiresTime");
        return expires == null || Long.parseLong(expires) > System.currentTimeMillis();
    }

    public synchronized void removeAccount() {
        data.clear();
    }
}
