/*
 * Binds one tile of a two-column staggered grid to a NewsListBean. The image is sized from the
 * screen width and the bean's ratio, so tiles with different ratios get different heights. The
 * first thumbnail URL is loaded through the shared ImageLoader, with a default image shown while
 * loading, on failure, or when there are no thumbnails. The rest of the bind sets the corner
 * radius and title and makes a click route the bean.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class MainStaggeredGridHolder extends BaseViewHolder {

    private ItemColorFilterImageView iv_image;

    private TextView tv_title;

    public MainStaggeredGridHolder(Context ctx, View view) {
        super(ctx, view);
        iv_image = (ItemColorFilterImageView) view.findViewById(Res.getWidgetID("iv_image"));
        tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
    }

    @Override
    public void refreshUi(final int position, final BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // The tile width is half of the screen width minus 20 dp. For example, a 1080 px screen
        // where 20 dp is 60 px gives 510 px. A ratio of 1.2 then gives a height of 612 px, because
        // the integer half is computed before it is multiplied by the ratio.
        if (bean.ratio != 0) {// 有配图比例
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            params.width = (BaseApplication.width - Utils.dip2px(context, 20)) / 2;
            params.height = (int) ((BaseApplication.width - Utils.dip2px(context, 20)) / 2 * bean.ratio);
            iv_image.setLayoutParams(params);
        } else {
            // A zero ratio means no aspect ratio is known, so the tile is made square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            params.width = (BaseApplication.width - Utils.dip2px(context, 20)) / 2;
            params.height = (BaseApplication.width - Utils.dip2px(context, 20)) / 2;
            iv_image.setLayoutParams(params);
        }
        // Only the first thumbnail is used. A null or empty list skips loading and sets the
        // default image directly.
        if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
            // The URL is trimmed because surrounding whitespace would make it a different URI for
            // the loader.
            ImageLoader.getInstance().displayImage(bean.thumbnailsJson.get(0).trim(), iv_image, MyApplication.initDisplayImageOptions(context), new ImageLoadingListenerAdapter() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    ((ImageView) view).setImageResource(Res.getMipMapID("img_default"));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                }

                // A failed load leaves the default image in place instead of a blank view.
                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    ((ImageView) view).setImageResource(Res.getMipMapID("img_default"));
                }
            });
        } else {
            iv_image.setImageResource(Res.getMipMapID("img_default"));
        }
        // The radius is applied on every bind, after the image source is chosen.
        iv_image.setCornerRadius(NewsHolderUtil.getRadius(context));
        tv_title.setText(bean.title);
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(MainStaggeredGridHolder.this.context, bean);
            }
        });
    }

}
