/*
 * 替身: ShareSDK 的 cn.sharesdk.framework.PlatformActionListener —— 分享/授权结果回调。
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
