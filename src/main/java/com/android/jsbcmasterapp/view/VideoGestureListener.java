package com.android.jsbcmasterapp.view;

import android.view.MotionEvent;

/**
 * 播放器手势回调：音量、亮度、快进快退、单击、双击
 */
public interface VideoGestureListener {
    void onDown(MotionEvent e);

    void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndFF_REW(MotionEvent e);

    void onDoubleTapGesture(MotionEvent e);

    void onSingleTapGesture(MotionEvent e);
}
