/*
 * Bottom-anchored dialog that collects one name and hands it to a SendNameListener. onCreate
 * inflates the layout, sizes the window, opens the soft keyboard on the input and wires the
 * clicks. Tapping the empty area hides the keyboard and dismisses. The send button validates the
 * trimmed text, then passes it to the listener and dismisses. The listener must be set before send
 * is tapped, because without it a valid entry is neither delivered nor closes the dialog.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

public class EditTextDialog extends Dialog   {

    private View emptyview;
    private EditText et_name;
    private TextView tv_send;
    private Context context;
    /**
     * Receiver of the accepted name; stays null until setSendNameListener is called.
     */
    private SendNameListener sendNameListener;
    public EditTextDialog(Context context ) {
        // The style is looked up by name at runtime through Res, not through a compiled resource
        // constant.
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.getLayoutID("edittext_dialog"));

        Window window=getWindow();
        // Resizing for the keyboard keeps the input above it; outside taps don't cancel, so the
        // empty view is the only tap-to-close path.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Views are looked up only after setContentView, otherwise findViewById returns null and
        // initListener would throw on the click setup.
        emptyview = findViewById(Res.getWidgetID("emptyview"));
        et_name = (EditText) findViewById(Res.getWidgetID("et_name"));
        tv_send = (TextView) findViewById(Res.getWidgetID("tv_send"));
        Utils.showSoftKeyBoard(context,et_name);
        initListener();
    }

    private void initListener() {
        emptyview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(context, getWindow());
                EditTextDialog.this.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so whitespace-only input such as "   "
                // counts as empty and only shows a toast.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    if(sendNameListener!=null) {
                        // Utils.handleTextLength judges the trimmed text against 12; on false a
                        // toast is shown and the dialog stays open for editing.
                        if (!Utils.handleTextLength(et_name.getText().toString().trim(), 12)) {
                            Toast.makeText(context, "昵称不得超过12个字符", Toast.LENGTH_SHORT).show();
                        } else {
                            sendNameListener.sendName(et_name.getText().toString().trim());
                            EditTextDialog.this.dismiss();
                        }
                    }

                }
            }
        });
    }

    public void setSendNameListener(SendNameListener sendNameListener) {
        this.sendNameListener = sendNameListener;
    }

    public interface SendNameListener{
        void sendName(String name);
    }
}
