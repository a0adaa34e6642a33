package com.android.jsbcmasterapp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录（ShareSDK 授权并获取用户信息），结果在主线程回调
 */
public class LoginUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnLoginListener {
        /**
         * @param platform 授权成功时为对应平台（用户信息在 getDb()），取消时为 null
         * @param action   0 授权失败，1 授权成功，2 用户取消
         */
        void onLogin(Platform platform, int action);
    }

    /**
     * @param platformName 平台名，如 Wechat.NAME、QQ.NAME、SinaWeibo.NAME
     */
    public void otherLogin(String platformName, final OnLoginListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            callBack(listener, null, 0);
            return;
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                callBack(listener, platform, 1);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                callBack(listener, platform, 0);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callBack(listener, null, 2);
            }
        });
        // 授权并获取用户资料
        platform.showUser(null);
    }

    private void callBack(final OnLoginListener listener, final Platform platform, final int action) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogin(platform, action);
            }
        });
    }
}
