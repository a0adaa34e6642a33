package com.android.jsbcmasterapp.utils;

/**
 * 软键盘显示/隐藏回调
 */
public interface OnKeyboardStateChangeListener {
    /**
     * @param isShow         软键盘是否显示
     * @param keyboardHeight 软键盘高度（px），隐藏时为 0
     */
    void onKeyboardStateChange(boolean isShow, int keyboardHeight);
}
