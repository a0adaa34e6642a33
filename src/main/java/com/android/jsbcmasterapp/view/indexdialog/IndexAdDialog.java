/*
 * Shows a pop-up ad from a NewsListBean in a dialog sized as a share of the screen width, and
 * records the ad's global id when the dialog is built. onCreate loads the bean's first thumbnail.
 * The loaded bitmap's aspect ratio sets the image container's height through resetImgSize, which
 * uses the width computed earlier in onCreate. Tapping the image closes the dialog and hands the
 * bean to its Route method; the close button only dismisses.
 */
package com.android.jsbcmasterapp.view.indexdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.BorderImager;

public class IndexAdDialog extends Dialog {
    Context context;
    private BorderImager ad_image;
    View img_layout;
    public NewsListBean bean;
    int width;

    /**
     * The id is saved as soon as the dialog is constructed, even if it is never shown.
     */
    public IndexAdDialog(@NonNull Context context, NewsListBean bean) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.bean = bean;
        // A touch outside does not close the dialog, so it goes away only through the image or the
        // close button.
        setCanceledOnTouchOutside(false);
        Utils.saveData(context, "index_popup_ad_id", bean.getGlobalId());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("index_ad_dialog"));

        View dialog = findViewById(Res.getWidgetID("maincontent"));
        ViewGroup.LayoutParams dlp = dialog.getLayoutParams();
        // Scales the dialog to 510/750 of the screen width using integer math, e.g. 1080 * 510 /
        // 750 = 734.
        width = MyApplication.width * 510 / 750;
        dlp.width = width;
        dialog.setLayoutParams(dlp);

        img_layout = findViewById(Res.getWidgetID("img_layout"));
        ad_image = (BorderImager) findViewById(Res.getWidgetID("ad_image"));
        ad_image.setRectAdius(Utils.dip2px(context, 4));
        // Only the first thumbnail is used, so thumbnailsJson must hold at least one entry.
        final String imgUrl = bean.thumbnailsJson.get(0);
        // For GIFs, ImageLoader fetches a bitmap only to measure it, and Glide then draws the
        // animated image into ad_image.
        if (imgUrl.toLowerCase().endsWith(".gif")) {
            ImageLoader.getInstance().loadImage(imgUrl, MyApplication.initDisplayImageOptions(context),
                    new ImageLoadingListenerAdapter() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            resetImgSize(loadedImage);
                            Glide.with(context).load(imgUrl).into(ad_image);
                        }
                    });
        } else {
            // Other formats are displayed straight into ad_image, and the container is resized
            // once loading completes.
            ImageLoader.getInstance().displayImage(imgUrl, ad_image, MyApplication.initDisplayImageOptions(context),
                    new ImageLoadingListenerAdapter() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            resetImgSize(loadedImage);
                        }
                    });
        }

        View btn = findViewById(Res.getWidgetID("showdetail_tv"));
        // While ColorFilterImageView.isFilter is set, the grey button background is used.
        btn.setBackground(Res.getDrawable(ColorFilterImageView.isFilter ? "index_ad_dialog_showdetail_grey_btn" :
                "index_ad_dialog_showdetail_btn"));
        ViewGroup.LayoutParams lp = btn.getLayoutParams();
        // The button takes 320/750 of the screen width, e.g. 1080 * 320 / 750 = 460.
        lp.width = MyApplication.width * 320 / 750;
        btn.setLayoutParams(lp);

        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                bean.Route(context, bean);
            }
        });

        findViewById(Res.getWidgetID("close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Keeps the image's aspect ratio at the dialog width, e.g. a 600x400 bitmap at width 734 gives
     * 734 * 400 / 600 = 489.
     */
    private void resetImgSize(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        ViewGroup.LayoutParams lp = img_layout.getLayoutParams();
        lp.height = width * h / w;
        img_layout.setLayoutParams(lp);
    }

}
