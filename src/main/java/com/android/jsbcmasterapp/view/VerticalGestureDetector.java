package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 识别上下左右滑动的容器（首页推荐栏上下翻动），点击仍交给子控件
 */
public class VerticalGestureDetector extends FrameLayout {
    private static final int MIN_DISTANCE = 30;
    private GestureDetector detector;
    private OnGesture onGesture;

    public interface OnGesture {
        void up();

        void down();

        void left();

        void right();
    }

    public VerticalGestureDetector(Context context) {
        this(context, null);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (onGesture == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                float min = MIN_DISTANCE * density;
                if (Math.abs(dy) >= Math.abs(dx)) {
                    if (dy < -min) {
                        onGesture.up();
                        return true;
                    } else if (dy > min) {
                        onGesture.down();
                        return true;
                    }
                } else {
                    if (dx < -min) {
                        onGesture.left();
                        return true;
                    } else if (dx > min) {
                        onGesture.right();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // 推荐栏上的上下滑动由本控件处理，不让外层列表拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // 始终接收后续事件以便识别滑动
        return true;
    }
}
