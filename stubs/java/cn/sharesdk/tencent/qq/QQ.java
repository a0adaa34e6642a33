/*
 * 替身: ShareSDK 的 cn.sharesdk.tencent.qq.QQ（QQ平台），行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
