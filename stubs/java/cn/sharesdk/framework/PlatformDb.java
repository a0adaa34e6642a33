/*
 * 替身: ShareSDK 的 cn.sharesdk.framework.PlatformDb —— 某个平台上已授权的用户（用户 id、昵称、头像地址、token），只存在内存里。
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    synchronized void putUser(String userId, String userName, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.token = token;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getUserIcon() {
        return userIcon;
    }

    public synchronized String getToken() {
        return token;
    }
}
