/*
 * 替身: ShareSDK 的 cn.sharesdk.wechat.friends.Wechat（微信好友平台），行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
