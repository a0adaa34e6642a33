package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听：根据窗口可见区域的变化判断软键盘显示/隐藏，状态改变时回调
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View decorView;
    private OnKeyboardStateChangeListener listener;
    private boolean isShow = false;
    private int minKeyboardHeight;

    public static KeyboardWatcher get() {
        return new KeyboardWatcher();
    }

    /**
     * @param context   上下文（Activity 或 Dialog 的 Context）
     * @param decorView 所在窗口的 DecorView
     * @param listener  状态回调
     */
    public KeyboardWatcher init(Context context, View decorView, OnKeyboardStateChangeListener listener) {
        release();
        this.decorView = decorView;
        this.listener = listener;
        // 可见区域缩小超过 100dp 视为软键盘弹出
        minKeyboardHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    /**
     * 停止监听
     */
    public void release() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        int heightDiff = screenHeight - rect.bottom;
        boolean show = heightDiff > minKeyboardHeight;
        if (show != isShow) {
            isShow = show;
            if (listener != null) {
                listener.onKeyboardStateChange(show, show ? heightDiff : 0);
            }
        }
    }
}
