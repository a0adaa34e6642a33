/*
 * Loading indicator that inflates a layout, puts the loging_anim drawable into its icon and ties
 * the frame animation to visibility. Setting VISIBLE starts the animation; INVISIBLE or GONE stops
 * it. The cast in init needs that drawable to be an AnimationDrawable, or construction throws
 * ClassCastException.
 */
package com.android.jsbcmasterapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;

public class CustomLinearProgressBar extends LinearLayout {

    AnimationDrawable animationDrawable;
    ImageView iv;
    Context context;

    public CustomLinearProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLinearProgressBar(Context context) {
        super(context);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomLinearProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root layout_ attributes are dropped and
        // addView gives it this LinearLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(Res.getLayoutID("loading"), null);
        iv = (ImageView) view.findViewById(Res.getWidgetID("loading_icon"));
        iv.setImageResource(Res.getDrawableID("loging_anim"));
        // The drawable is read back from the ImageView so start and stop act on the instance the
        // view is actually drawing.
        animationDrawable = (AnimationDrawable) iv.getDrawable();
        addView(view);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE starts the frames. INVISIBLE and GONE both stop them, so a hidden bar does
        // not keep animating.
        if (visibility == View.VISIBLE) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
        super.setVisibility(visibility);
    }
}
