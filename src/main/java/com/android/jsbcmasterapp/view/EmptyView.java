/*
 * Placeholder view that stacks a centred message above a reload button, both built in code. Every
 * constructor funnels into init, which creates both children and starts with the button hidden.
 * Callers drive it through showEmptyView with one of the STATUS constants. STATUS_OK hides the
 * whole view, while the other two show it with a message and either reveal or hide the reload
 * button. Clicks on the reload button go to reloadListener.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Utils;

import demo.android.com.devlib.ShapeTextview;

public class EmptyView extends LinearLayout {
    /**
     * Status codes accepted by showEmptyView; any other value matches no case and leaves the view
     * unchanged.
     */
    public final static int STATUS_OK = -1;
    public final static int STATUS_NO_NET = 0;
    public final static int STATUS_NO_DATA = 1;

    TextView emptyTextView;
    ShapeTextview reloadView;
    Context context;
    /**
     * Public with no setter, so callers assign it directly; while it is null, reload clicks are
     * ignored.
     */
    public OnReloadListener reloadListener;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        emptyTextView = new TextView(context);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setTextColor(Color.rgb(137, 137, 137));
        emptyTextView.setCompoundDrawablePadding(Utils.dip2px(context, 30));
        // The message spans MyApplication.width and the button half of it, so both follow that
        // stored width rather than this view's own measured size.
        addView(emptyTextView, new ViewGroup.LayoutParams(MyApplication.width, ViewGroup.LayoutParams.WRAP_CONTENT));

        reloadView = new ShapeTextview(context);
        reloadView.setGravity(Gravity.CENTER);
        reloadView.setBgStyle(0, Utils.dip2px(context, 64), 1, Color.rgb(209, 209, 209));
        reloadView.setPadding(0, Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10));
        reloadView.setTextColor(Color.rgb(188, 189, 191));
        LayoutParams lp = new LayoutParams(MyApplication.width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Utils.dip2px(context, 30);
        addView(reloadView, lp);
        // Stays hidden until showEmptyView receives STATUS_NO_NET.
        reloadView.setVisibility(GONE);
        reloadView.setText(Res.getString("reload"));
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setEmptyViewImg(int imgId) {
        Utils.setDrawable(context, 1, emptyTextView, imgId);
    }

    public void setEmptyViewText(String str) {
        emptyTextView.setText(str);
    }

    /**
     * 显示空界面
     *
     * @param status
     */
    public void showEmptyView(int status, String msg) {
        // msg is ignored for STATUS_OK. Example: STATUS_NO_DATA with some text shows the view and
        // text but keeps the reload button gone, while STATUS_NO_NET with the same text also
        // reveals the button.
        switch (status) {
            case STATUS_OK:
                setVisibility(GONE);
                break;
            case STATUS_NO_NET:
                setVisibility(VISIBLE);
                reloadView.setVisibility(VISIBLE);
                emptyTextView.setText(msg);
                break;
            case STATUS_NO_DATA:
                setVisibility(VISIBLE);
                reloadView.setVisibility(GONE);
                emptyTextView.setText(msg);
                break;
        }
    }

    public interface OnReloadListener {
        public void onReload();
    }
}
