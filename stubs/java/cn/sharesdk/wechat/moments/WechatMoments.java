/*
 * 替身: ShareSDK 的 cn.sharesdk.wechat.moments.WechatMoments（微信朋友圈平台），行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
