/*
 * 替身: ShareSDK 的 cn.sharesdk.sina.weibo.SinaWeibo（新浪微博平台），行为见 cn.sharesdk.framework.Platform。
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
