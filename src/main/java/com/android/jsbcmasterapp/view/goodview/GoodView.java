package com.android.jsbcmasterapp.view.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞“+1”效果：在被点的控件上方弹出文字或图片，向上飘起并渐隐后自动消失。
 */
public class GoodView extends PopupWindow implements IGoodView {

    private TextView mGood;
    /** 上飘距离（px） */
    private int mDistance;

    public GoodView(Context context) {
        super(context);
        mDistance = (int) (DISTANCE * context.getResources().getDisplayMetrics().density);
        FrameLayout container = new FrameLayout(context);
        mGood = new TextView(context);
        mGood.setIncludeFontPadding(false);
        mGood.setTextSize(TEXT_SIZE);
        mGood.setTextColor(TEXT_COLOR);
        mGood.setText(TEXT);
        container.addView(mGood, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
    }

    /** 显示的图片（如 +1 图标），替代文字 */
    public void setImage(int resId) {
        mGood.setText("");
        mGood.setBackgroundResource(resId);
    }

    /** 在 v 的正上方显示并播放上飘渐隐动画 */
    public void show(View v) {
        if (isShowing()) {
            dismiss();
        }
        mGood.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(mGood.getMeasuredWidth());
        setHeight(mDistance + mGood.getMeasuredHeight());
        int offsetX = (v.getWidth() - getWidth()) / 2;
        int offsetY = -v.getHeight() - getHeight();
        showAsDropDown(v, offsetX, offsetY);
        mGood.startAnimation(createAnimation());
    }

    private Animation createAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, FROM_Y_DELTA, -mDistance));
        set.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGood.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        });
        return set;
    }
}
