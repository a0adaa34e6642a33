/*
 * Provides an overlay that shows a central icon plus a current time and a total time, each
 * formatted by Utils.generateTime. It starts hidden; show makes it visible and schedules
 * HideRunnable to hide it again one second later. Callers update the texts through setProgress,
 * setDuration and setImageResource.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

public class ShowChangeLayout extends LinearLayout {

    private static final String TAG = "gesturetest";

    private ImageView iv_center;
    private TextView progresschange_tv;
    private TextView progresstotal_tv;
    private HideRunnable mHideRunnable;

    private int duration = 1000;

    public ShowChangeLayout(Context context) {
        super(context);
        init(context);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(Res.getLayoutID("show_change_layout"),this);
        iv_center = (ImageView) findViewById(Res.getWidgetID("iv_center"));
        progresschange_tv = (TextView) findViewById(Res.getWidgetID("progresschange_tv"));
        progresstotal_tv = (TextView) findViewById(Res.getWidgetID("progresstotal_tv"));
        mHideRunnable = new HideRunnable();
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                setVisibility(GONE);
            }
            super.handleMessage(msg);
        }
    };
    public void show() {
        setVisibility(VISIBLE);
        // Cancelling the pending hide first means repeated calls keep the overlay up until one
        // second after the last call; calls at 0 ms and 600 ms hide it at 1600 ms.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, 1000);
    }

    public void delayHide() {
        setVisibility(GONE);
    }

    public void setProgress(int progress) {
        Log.d(TAG, "setProgress: "+progress);
        // Negative progress is clamped to 0 before formatting, so it displays as zero time.
        if (progress < 0) progress = 0;
        progresschange_tv.setText(Utils.generateTime(progress));
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Stores the new total and displays it at once.
        progresstotal_tv.setText(Utils.generateTime(duration));
    }

    public void setImageResource(int resId) {
        iv_center.setImageResource(resId);
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            setVisibility(GONE);
        }
    }
}
