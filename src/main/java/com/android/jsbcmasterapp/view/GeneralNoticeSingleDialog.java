/*
 * A single-button notice dialog that cannot be cancelled. It shows the text given to its
 * constructor, sets the card's width in code, and on the confirm tap dismisses itself and then
 * calls the optional OnSureClickListener. Views are looked up in onCreate, so the text is applied
 * when the dialog is first created.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.utils.Utils;

public class GeneralNoticeSingleDialog extends Dialog {


    private Context context;
    private TextView tv_content;
    private String content;
    private TextView tv_sure;
    public OnSureClickListener onSureClickListener;

    public GeneralNoticeSingleDialog(@NonNull Context context, String content) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_general_notice_single"));
        // Back presses and outside taps do not close it; only the confirm button does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initView must run first because initData and initListener use the views it finds.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the public listener field, which may be null.
                dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onSure();
                }
            }
        });
    }

    private void initView() {
        tv_content = (TextView) findViewById(Res.getWidgetID("tv_content"));
        tv_sure = (TextView) findViewById(Res.getWidgetID("tv_sure"));
        View view = findViewById(Res.getWidgetID("item"));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Overrides the layout's width for the "item" view with the value computed from
        // BaseApplication.width and Utils.dip2px.
        layoutParams.width = BaseApplication.width - Utils.dip2px(context, 80.0F);
        view.setLayoutParams(layoutParams);
    }

    private void initData() {
        tv_content.setText(content);
    }

    public interface OnSureClickListener {
        void onSure();
    }
}
