/*
 * Shows a confirmation dialog with a given message and cancel and OK buttons. The dialog is made
 * 80dp narrower than the screen. Each button closes the dialog and then reports which button was
 * pressed to the optional listener. Callers assign clickListener after construction to receive the
 * result.
 */
package com.android.jsbcmasterapp.view.indexdialog;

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

public class InfoPromptDialog extends Dialog {
    Context context;
    String value;
    /**
     * When this stays null, both buttons only close the dialog.
     */
    public InfoPromptDialog.OnBtnClickListener clickListener;

    /**
     * Receives 0 when the cancel button is pressed and 1 when the OK button is pressed.
     */
    public interface OnBtnClickListener{
        void onBtnClick(int i);
    }

    public InfoPromptDialog(@NonNull Context context , String v) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        value = v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("info_prompt_dialog"));

        View dialog = findViewById(Res.getWidgetID("item"));
        ViewGroup.LayoutParams dlp = dialog.getLayoutParams();
        // Leaves a combined 80dp margin, so the panel is the screen width minus
        // Utils.dip2px(context, 80) pixels.
        dlp.width = BaseApplication.width - Utils.dip2px(context, 80);
        dialog.setLayoutParams(dlp);

        TextView prompt_text = (TextView) findViewById(Res.getWidgetID("prompt_text"));
        prompt_text.setText(value);

        findViewById(Res.getWidgetID("cancel_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs, so the callback may open
                // another dialog.
                dismiss();
                if(clickListener != null){
                    clickListener.onBtnClick(0);
                }
            }
        });

        findViewById(Res.getWidgetID("ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(clickListener != null){
                    clickListener.onBtnClick(1);
                }
            }
        });
    }
}
