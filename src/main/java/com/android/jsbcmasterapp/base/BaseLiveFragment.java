package com.android.jsbcmasterapp.base;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 视频/直播类详情页的基类：页面可见期间保持屏幕常亮（同 BaseLiveActivity 的用意）
 */
public class BaseLiveFragment extends BaseFragment {

    /**
     * 保持屏幕常亮
     */
    public void keepScreenOn() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 取消屏幕常亮
     */
    public void releaseScreenOn() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        keepScreenOn();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseScreenOn();
    }

    @Override
    public void onDestroy() {
        releaseScreenOn();
        super.onDestroy();
    }
}
