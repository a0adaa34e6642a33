package com.android.jsbcmasterapp.activity.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.TuYaView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片涂鸦页面
 */
public class TuYaActivity extends BaseCompatActivity {
    public static final String IMAGE_PATH="image_path";
    public static final String IMAGE_URL="image_url";
    private ImageView share_btn;
    private RelativeLayout clean_tv;
    private ImageView imageview;
    private TuYaView tuya_view;
    private RelativeLayout tuyacontent_layout;
    private ShareDialog shareDialog;
    private View tuyaSizeView;
    private View tuyacolor_red;
    private static final int TRANS_Y = 13;
    private String imagePath;
    private String shareImage;
    private String globalId;
    @Override
    protected int getContentViews() {
        return Res.getLayoutID("tuya_layout");
    }

    @Override
    protected void initViews() {
        share_btn = (ImageView) getView(Res.getWidgetID("share_btn"));
        clean_tv = (RelativeLayout) getView(Res.getWidgetID("clean_tv"));
        tuyacontent_layout = (RelativeLayout) getView(Res.getWidgetID("tuyacontent_layout"));
        imageview = (ImageView) getView(Res.getWidgetID("imageview"));
        tuya_view = new TuYaView(this, MyApplication.width, MyApplication.height);
        tuyacontent_layout.addView(tuya_view);
        tuyaSizeView = getView(Res.getWidgetID("tuya_size_s"));
        transY(tuyaSizeView,true);
        tuyacolor_red = getView(Res.getWidgetID("tuyacolor_red"));
        scaleView(tuyacolor_red,true);
    }

    @Override
    protected void initListener() {
        clean_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tuya_view.clearCanvas();
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void share() {
        tuyacontent_layout.invalidate();
        Bitmap createBitmap = Utils.getViewBitmap(tuyacontent_layout);
        String filePath =  Utils.createFile(this, createBitmap, Const.APP_TEMP, "temp_"+System.currentTimeMillis()+".jpg");
        shareImage = filePath;
        closeDialog(shareDialog);
        shareDialog = new ShareDialog(this, true, getString(Res.getStringID("app_name")), getString(Res.getStringID("app_name")), shareImage, null);
        shareDialog.onShareListener = new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int value) {
            }
        };
        shareDialog.globalId = globalId;
        shareDialog.show();

    }


    @Override
    protected void initData() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        globalId = getIntent().getStringExtra("globalId");
        if (JsonUtils.checkStringIsNull(imagePath)) {
            File file =new File(imagePath);
            Glide.with(this).load(file).into(imageview);
        } else {
            imagePath = getIntent().getStringExtra(IMAGE_URL);
            Glide.with(this).load(imagePath).into(imageview);
        }
    }

    public void onSizeChange(View view){
        int size = Integer.parseInt(view.getTag().toString());
        int oldsize = Integer.parseInt(tuyaSizeView.getTag().toString());
        if(size!=oldsize){
            transY(tuyaSizeView,false);
            transY(view,true);
            tuyaSizeView = view;
        }
        tuya_view.setPaintSize(size);
    }

    private void transY(View view,boolean increase){
        view.animate().setDuration(200);
        view.animate().translationYBy(Utils.dip2px(this,TRANS_Y)*(increase?-1:1));
    }

    public void onColorChange(View view){
        int color = Integer.parseInt(view.getTag().toString());
        int oldColor = Integer.parseInt(tuyacolor_red.getTag().toString());
        if(color!=oldColor){
            scaleView(tuyacolor_red,false);
            scaleView(view,true);
            tuyacolor_red = view;
        }
        tuya_view.setPaintColor(color);
    }
    private void scaleView(View view,boolean increase){
        view.animate().setDuration(200);
        view.animate().scaleX(increase?1.5f:1.0f);
        view.animate().scaleY(increase?1.5f:1.0f);
    }
    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        try {
            new File(imagePath).delete();
            if (JsonUtils.checkStringIsNull(shareImage)) {
                new File(shareImage).delete();
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

}
