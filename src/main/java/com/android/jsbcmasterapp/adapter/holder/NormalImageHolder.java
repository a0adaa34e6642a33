/*
 * Binds a standard news row that has one image. It shows or hides a status marker and fills in the
 * title, image, source and publish time. The read count appears only when the footer, source or
 * time data is incomplete. The row also gets the footer, styled by the bean's status, a selection
 * checkbox tied to the base holder's checkAllChooseListener, a divider, and click routing.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

public class NormalImageHolder extends BaseViewHolder {
    private ItemColorFilterImageView news_image;
    private TextView tv_footer, tv_source, tv_title, tv_time, tv_circle, tv_readNum;
    private CheckBox cb_select;
    private View list_divider;

    public NormalImageHolder(Context context, View itemView) {
        super(context, itemView);
        // Views are found once here and reused on every refreshUi call.
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        news_image = (ItemColorFilterImageView)
                itemView.findViewById(Res.getWidgetID("news_image"));
        tv_title = (TextView) itemView
                .findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) itemView
                .findViewById(Res.getWidgetID("tv_source"));
        tv_readNum = (TextView) itemView
                .findViewById(Res.getWidgetID("tv_readNum"));
        tv_time = (TextView) itemView
                .findViewById(Res.getWidgetID("tv_time"));
        tv_footer = (TextView) itemView
                .findViewById(Res.getWidgetID("tv_footer"));
        tv_circle = (TextView) itemView
                .findViewById(Res.getWidgetID("tv_circle"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
    }

    @Override
    public void refreshUi(final int position, final BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // 状态修改
        if (bean.isStatusChange == 1) {
            tv_circle.setVisibility(View.VISIBLE);
        } else {
            tv_circle.setVisibility(View.GONE);
        }
        tv_title.setText(bean.title);
        NewsHolderUtil.showImage(context, news_image, bean, true);
        NewsHolderUtil.showSource(tv_source, bean);
        NewsHolderUtil.showPublishTime(tv_time, bean);
        // The read count is shown when any of footer, articleFrom or publishTime is missing (empty
        // strings or a zero time). It is hidden only when all three are present. For example, a
        // bean with a footer and source but publishTime 0 still shows the count.
        if (TextUtils.isEmpty(bean.footer) || TextUtils.isEmpty(bean.articleFrom) || bean.publishTime == 0) {
            tv_readNum.setVisibility(View.VISIBLE);
            NewsHolderUtil.showReadCount(tv_readNum, bean);
        } else {
            tv_readNum.setVisibility(View.GONE);
        }
        // The footer is styled from bean.status as well as its text, unlike the common footer
        // helper used by the multi-image row.
        NewsHolderUtil.setFooter(context, bean.footer, tv_footer, bean.status);
        NewsHolderUtil.setCheckedLogic(cb_select, bean,
                checkAllChooseListener);
        NewsHolderUtil.setDividerHeight(context, list_divider);
        // The listener is replaced on every refresh so a click routes the bean now bound to this
        // row.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(NormalImageHolder.this.context, bean);
            }
        });

    }

}
