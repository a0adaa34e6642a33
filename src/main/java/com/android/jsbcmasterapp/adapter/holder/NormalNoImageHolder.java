/*
 * Binds a news row with no image. Like the single-image row, it has a status marker, title,
 * source, publish time, footer, selection checkbox and divider. Here, though, the read count is
 * always shown. The constructor finds the views once, and refreshUi fills them from a NewsListBean
 * and makes a click route that bean.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

public class NormalNoImageHolder extends BaseViewHolder {
    private TextView tv_footer, tv_source, tv_title, tv_time, tv_circle, tv_readNum;
    private CheckBox cb_select;
    private View list_divider;

    public NormalNoImageHolder(Context context, View itemView) {
        super(context, itemView);
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
        tv_circle = (TextView) itemView.findViewById(Res.getWidgetID("tv_circle"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
    }

    @Override
    public void refreshUi(int position, final BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // An isStatusChange of exactly 1 shows the marker; any other value hides it. Both branches
        // are needed because a refreshed holder can carry a different bean.
        if (bean.isStatusChange == 1) {
            tv_circle.setVisibility(View.VISIBLE);
        } else {
            tv_circle.setVisibility(View.GONE);
        }
        tv_title.setText(bean.title);
        NewsHolderUtil.showSource(tv_source, bean);
        NewsHolderUtil.showPublishTime(tv_time, bean);
        // The read count is shown for every bean here, with no check on the footer, source or
        // time.
        NewsHolderUtil.showReadCount(tv_readNum, bean);
        // The footer passes bean.status along with its text.
        NewsHolderUtil.setFooter(context, bean.footer, tv_footer, bean.status);
        // The checkbox is wired with the base holder's checkAllChooseListener.
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.setDividerHeight(context, list_divider);
        // The listener is set on every refresh so it captures the current bean.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(NormalNoImageHolder.this.context, bean);
            }
        });
    }

}
