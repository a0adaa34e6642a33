/*
 * Turns share SDK callbacks into user toasts. Each callback only posts a message code to mHandler,
 * and handleMessage shows the toast on the thread that built the listener. Code -1 means failure
 * and 0 means success. Codes 1 and 2 match no case, so they show nothing.
 */
package com.android.jsbcmasterapp.view.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.util.HashMap;

public class PlatformListener implements PlatformActionListener {
    Context context;

    private PlatformListener() {
    }

    public PlatformListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (platform != null) {
            if (ShareConfig.SHARE_PLATFORM_URL == action) {
                // Copy-link results post code 2 with the platform name as obj. Nothing reads it
                // here, so no toast appears.
                mHandler.obtainMessage(2, platform.getName()).sendToTarget();
            } else {
                //举报操作在微信平台上不提示分享成功
                boolean isReport = ShareConfig.SHARE_PLATFORM_REPORT == action;
                boolean isWechat = platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME);
                // Both operands are already computed, so the non-short-circuit & gives the same
                // result as &&.
                boolean isCanNotUse = isReport & isWechat;
                if (isCanNotUse) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled share posts code 1, which shows no toast.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors on copy-link follow the same silent code-2 path as its success. Any other action
        // shows the failure toast.
        if (ShareConfig.SHARE_PLATFORM_URL != action) {
            mHandler.sendEmptyMessage(-1);
        } else {
            mHandler.obtainMessage(2, platform.getName()).sendToTarget();
        }
        throwable.printStackTrace();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, so
     * construct it on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ToastUtils.showToast(context, Res.getString("share_failed"));
                    break;
                case 0:
                    ToastUtils.showToast(context, Res.getString("share_completed"));
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
