/*
 * Binds a news row with one large image and two small ones, plus title, footer, source, time, read
 * count, selection checkbox and divider. Image sizes depend only on screen width, so the
 * constructor sets them once. refreshUi fills in the bean's text and thumbnails and passes the
 * checkbox to NewsHolderUtil together with checkAllChooseListener from the base holder.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

public class MixImagesHolder extends BaseViewHolder {
    private TextView tv_title, tv_footer, tv_source, tv_time, tv_readNum;
    private ItemColorFilterImageView imageLeft, imageCenter, imageRight;
    private CheckBox cb_select;
    private View list_divider;

    public MixImagesHolder(Context context, View itemView) {
        super(context, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        imageLeft = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("imageLeft"));
        imageCenter = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("imageCenter"));
        imageRight = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("imageRight"));
        tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));

        // The left image is the large one; the center and right images are the two small ones,
        // sized by the method below.
        setViewSize(imageLeft);
        setViewSizeSmall(imageCenter);
        setViewSizeSmall(imageRight);
    }

    /**
     * The large image takes two thirds of the screen width minus 50 dp and is 0.73 as tall as it
     * is wide. For example, with 930 px left after the 50 dp, it is 930/3*2 = 620 px wide and
     * 620*0.73 = 452 px tall after truncation.
     */
    private void setViewSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (MyApplication.width - Utils.dip2px(context, 50)) / 3 * 2;
        params.height = (int) ((MyApplication.width - Utils.dip2px(context, 50)) * 2 / 3 * 0.73);
        view.setLayoutParams(params);
    }

    /**
     * A small image is one third wide, and its height is half of the large image's height minus 10
     * dp. With the example above and 10 dp = 30 px, that is 310 px by (452-30)/2 = 211 px, so two
     * small images plus a 10 dp gap match the large one's height.
     */
    private void setViewSizeSmall(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (MyApplication.width - Utils.dip2px(context, 50)) / 3;
        params.height = ((int) ((MyApplication.width - Utils.dip2px(context, 50)) * 2 / 3 * 0.73) - Utils.dip2px(context, 10)) / 2;
        view.setLayoutParams(params);
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        // Thumbnails go to the left, center and right images in list order. Each size check guards
        // its own index, so a list of one or two entries fills only the leading images.
        if (bean.thumbnailsJson != null) {
            if (bean.thumbnailsJson.size() > 0)
                NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson.get(0).trim(), imageLeft, true);
            if (bean.thumbnailsJson.size() > 1)
                NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson.get(1).trim(), imageCenter, true);
            if (bean.thumbnailsJson.size() > 2)
                NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson.get(2).trim(), imageRight, true);
        }
        // The remaining fields are delegated to NewsHolderUtil, each taking its data from the bean
        // or its footer.
        NewsHolderUtil.setFooterCommon(bean.footer, tv_footer);
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.showSource(tv_source, bean);
        NewsHolderUtil.showPublishTime(tv_time, bean);
        NewsHolderUtil.showReadCount(tv_readNum, bean);
        NewsHolderUtil.setDividerHeight(context, list_divider);
        // The click listener is set on every refresh so it routes the bean bound now.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(MixImagesHolder.this.context, bean);

            }
        });
    }

}
