/*
 * Shows a modal consent dialog whose body mixes plain text with two tappable passages that open
 * the agreement and privacy pages in WebJSActivity. The constructor only stores the context and
 * text. onCreate then finds and sizes the views, sets the text and wires the clicks, in that
 * order, because each later step uses the views found by initView. Neither the back key nor an
 * outside touch closes the dialog. The only ways out are the exit and agree buttons, which each
 * dismiss first and then notify the optional OnSureClickListener.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SecretDialog extends Dialog {

    private TextView tv_sure, tv_exit;
    private SpanTextView tv_content;

    private Context context;
    private String content;
    /**
     * Optional: both button handlers check it for null, so the dialog still closes with no
     * listener set. Assign it before the user can tap.
     */
    public OnSureClickListener onSureClickListener;

    public SecretDialog(@NonNull Context context, String content) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.content = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_secret"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Dismiss runs before the callback, so a listener that quits or opens another
                // screen does so with the dialog already gone.
                if (onSureClickListener != null)
                    onSureClickListener.onExit();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSureClickListener != null)
                    onSureClickListener.onSure();
            }
        });
        // The cases are list positions: 1 and 3 are where createSpanTexts puts its two
        // ClickSpanModel entries, the first for the agreement page and the second for the privacy
        // page.
        tv_content.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int index) {
                switch (index) {
                    case 1:
                        // Both page URLs share the base held under the "javascript" key of
                        // Urls.serverMap, so changing that entry moves both pages.
                        context.startActivity(new Intent(context, WebJSActivity.class)
                                .putExtra("url", Urls.serverMap.get("javascript") + "info/agreement/index.html"));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, WebJSActivity.class)
                                .putExtra("url", Urls.serverMap.get("javascript") + "info/privacy/index.html"));
                        break;
                }
            }
        });

    }

    private void initView() {
        tv_content = findViewById(Res.getWidgetID("tv_content"));
        tv_sure = findViewById(Res.getWidgetID("tv_sure"));
        tv_exit = findViewById(Res.getWidgetID("tv_exit"));
        View item = findViewById(Res.getWidgetID("item"));
        ViewGroup.LayoutParams lpi = item.getLayoutParams();
        // The card is as wide as the screen minus 80 dp, leaving side margins.
        // BaseApplication.width is read here, so it must already hold the screen width.
        lpi.width = BaseApplication.width - Utils.dip2px(context, 80f);
        item.setLayoutParams(lpi);
        ViewGroup.LayoutParams lp = tv_content.getLayoutParams();
        // The content area gets half the screen height, e.g. 960 px on a 1920 px tall screen.
        lp.height = BaseApplication.height / 2;
    }

    private void initData() {
        tv_content.setText(content);
    }

    public interface OnSureClickListener {
        void onSure();

        void onExit();
    }

    /**
     * Builds the body as five ordered segments: plain, clickable, plain, clickable, plain. The
     * order matters because initListener identifies the links by positions 1 and 3, so inserting
     * or removing a segment shifts which link opens which page.
     */
    private List<SpanTextView.BaseSpanModel> createSpanTexts() {
        List<SpanTextView.BaseSpanModel> spanModels = new ArrayList<>();

        SpanTextView.TextSpanModel tsm1 = new SpanTextView.TextSpanModel();
        tsm1.setContent("\t\t\t\t本应用尊重并保护所有使用服务用户的个人隐私权，为了给您提供更准确、更有个性化的服务，在您使用过程中，我们可能会对您的部分个人信息进行收集、使用和共享。\n\t\t\t\t请您认真阅读");
        spanModels.add(tsm1);

        SpanTextView.ClickSpanModel csm1 = new SpanTextView.ClickSpanModel();
        csm1.setContent("《软件许可及用户服务协议》");
        spanModels.add(csm1);

        SpanTextView.TextSpanModel tsm2 = new SpanTextView.TextSpanModel();
        tsm2.setContent("和");
        spanModels.add(tsm2);

        SpanTextView.ClickSpanModel csm2 = new SpanTextView.ClickSpanModel();
        csm2.setContent("《隐私政策》");
        spanModels.add(csm2);

        SpanTextView.TextSpanModel tsm3 = new SpanTextView.TextSpanModel();
        tsm3.setContent(" 的全部条款，并确定我们对您个人信息的处理规则，接受以上条款并点击“同意”后，再开始使用我们的服务。您点击“同意”后，即视为您已经同意本隐私政策全部内容。我们会尽全力保护您的个人信息安全。 ");
        spanModels.add(tsm3);

        return spanModels;
    }

}
