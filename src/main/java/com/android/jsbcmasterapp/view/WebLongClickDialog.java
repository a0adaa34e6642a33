package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * 长按图片弹出的菜单：保存图片、查看大图（isShowBigPic 为 false 时不显示）、取消。
 */
public class WebLongClickDialog extends Dialog {

    private Context context;
    private String imageUrl;
    /** 是否显示“查看大图” */
    public boolean isShowBigPic = true;

    public WebLongClickDialog(Context context, String imageUrl) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#F2F2F2"));

        layout.addView(createItem("保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                savePic();
            }
        }), itemParams(0));
        if (isShowBigPic) {
            layout.addView(createItem("查看大图", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    context.startActivity(new Intent(context, FullImageActivity.class)
                            .putExtra(FullImageActivity.IMAGE_URL, imageUrl));
                }
            }), itemParams(1));
        }
        layout.addView(createItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), itemParams(Utils.dip2px(context, 8)));

        setContentView(layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 保存图片到相册（需要存储权限） */
    private void savePic() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (context instanceof Activity && !MyApplication.checkPermession((Activity) context)) {
            return;
        }
        new SavePicUtils(context).downloadAndSave(context, imageUrl);
    }

    private TextView createItem(String text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(listener);
        return tv;
    }

    private LinearLayout.LayoutParams itemParams(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 50));
        lp.topMargin = topMargin;
        return lp;
    }
}
