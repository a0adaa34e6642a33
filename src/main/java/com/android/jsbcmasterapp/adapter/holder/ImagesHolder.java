/*
 * Binds a news bean that has up to three thumbnails to a row of three equal image cells. The
 * constructor sizes the cells once from the screen width. refreshUi shows tv_circle only when
 * isStatusChange is 1 and loads the thumbnails left to right. Source, time, read count, footer
 * (with status), checkbox and divider go through NewsHolderUtil, and a click routes through the
 * bean.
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

public class ImagesHolder extends BaseViewHolder {
    private TextView tv_title;
    private ItemColorFilterImageView imageLeft;
    private ItemColorFilterImageView imageCenter;
    private ItemColorFilterImageView imageRight;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_readNum;
    private TextView tv_footer;
    private TextView tv_circle;
    private CheckBox cb_select;
    private View list_divider;

    public ImagesHolder(Context context, View itemView) {
        super(context, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        imageLeft = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("imageLeft"));
        imageCenter = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("imageCenter"));
        imageRight = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("imageRight"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
        tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
        tv_circle = (TextView) itemView.findViewById(Res.getWidgetID("tv_circle"));
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
        setViewSize(imageLeft);
        setViewSize(imageCenter);
        setViewSize(imageRight);
    }

    /**
     * Example: on a 1080 px screen at density 3, 50 dp is 150 px, so each cell is 930 / 3 = 310 px
     * wide and 310 × 0.7 = 217 px high. The integer division happens before the multiply.
     */
    private void setViewSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (MyApplication.width - Utils.dip2px(context, 50)) / 3;
        params.height = (int) (((MyApplication.width - Utils.dip2px(context, 50)) / 3) * 0.7);
        view.setLayoutParams(params);
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        if (bean.isStatusChange == 1) {
            tv_circle.setVisibility(View.VISIBLE);
        } else {
            tv_circle.setVisibility(View.GONE);
        }
        tv_title.setText(bean.title);
        // One thumbnail leaves only the left cell visible, and two show left and center. The
        // hidden cells are INVISIBLE, so the visible ones keep their one-third width. Each URL is
        // trimmed before loading. A null or empty list leaves all three cells as the previous bind
        // left them.
        if (bean.thumbnailsJson != null) {
            if (bean.thumbnailsJson.size() > 0) {
                NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson.get(0).trim(), imageLeft, true);
                imageLeft.setVisibility(View.VISIBLE);
                imageCenter.setVisibility(View.INVISIBLE);
                imageRight.setVisibility(View.INVISIBLE);
            }
            if (bean.thumbnailsJson.size() > 1) {
                NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson.get(1).trim(), imageCenter, true);
                imageCenter.setVisibility(View.VISIBLE);
            }
            if (bean.thumbnailsJson.size() > 2) {
                NewsHolderUtil.showPicWithUrl(context, bean.thumbnailsJson.get(2).trim(), imageRight, true);
                imageRight.setVisibility(View.VISIBLE);
            }
        }
        NewsHolderUtil.showSource(tv_source, bean);
        NewsHolderUtil.showPublishTime(tv_time, bean);
        NewsHolderUtil.showReadCount(tv_readNum, bean);
        NewsHolderUtil.setFooter(context, bean.footer, tv_footer, bean.status);
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.setDividerHeight(context, list_divider);
        // A new listener is set on each bind so the click routes the current bean.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                bean.Route(context, bean);
            }
        });
    }
}
