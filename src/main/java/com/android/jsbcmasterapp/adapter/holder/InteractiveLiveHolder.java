/*
 * Binds a live-room news bean to a full-width card. The image and the background view are sized
 * once to the screen width, with a height of 0.56 of it. refreshUi sets the title, the checkbox,
 * the image and the viewer count, then picks a badge from extraJsonBean.roomStatus. A click routes
 * through the bean behind a NoDoubleListener.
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

public class InteractiveLiveHolder extends BaseViewHolder {
    private CheckBox cb_select;
    private TextView tv_title;
    private ItemColorFilterImageView iv_image;
    private TextView tv_watch_num;
    private ItemColorFilterImageView iv_type;
    private View bg_view;

    public InteractiveLiveHolder(Context context, View itemView) {
        super(context, itemView);
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        iv_image = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        tv_watch_num = (TextView) itemView.findViewById(Res.getWidgetID("tv_watch_num"));
        iv_type = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_type"));
        bg_view = itemView.findViewById(Res.getWidgetID("bg_view"));
        setViewSize(iv_image);
        setViewSize(bg_view);
    }

    /**
     * Example: a 1080 px wide screen gives 1080 × 0.56 = 604.8, truncated to 604 px.
     */
    private void setViewSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = MyApplication.width;
        params.height = (int) (MyApplication.width * 0.56);
        view.setLayoutParams(params);
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.showImage(context, iv_image, bean, false);
        // The suffix "人" is appended to the count, so a viewCount of 25 shows as "25人".
        tv_watch_num.setText(String.valueOf(bean.viewCount) + "人");

        // Status 1 shows the preview icon, 2 the live icon and 3 the review icon. Any other value,
        // or missing extras, hides the badge. Every branch sets the visibility, so a recycled row
        // never keeps the previous badge.
        if (bean.extraJsonBean != null) {
            if (bean.extraJsonBean.roomStatus == 1) { //等待直播
                iv_type.setImageResource(Res.getMipMapID("icon_preview"));
                iv_type.setVisibility(View.VISIBLE);
            } else if (bean.extraJsonBean.roomStatus == 2) { //直播中
                iv_type.setImageResource(Res.getMipMapID("icon_live"));
                iv_type.setVisibility(View.VISIBLE);
            } else if (bean.extraJsonBean.roomStatus == 3) { //回放中
                iv_type.setImageResource(Res.getMipMapID("icon_review"));
                iv_type.setVisibility(View.VISIBLE);
            } else {
                iv_type.setVisibility(View.GONE);
            }
        } else {
            iv_type.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures the current bean.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                bean.Route(context, bean);
            }
        });
    }
}
