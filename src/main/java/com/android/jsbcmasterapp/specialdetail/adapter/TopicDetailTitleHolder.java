/*
 * Binds a topic header row, showing the title of the bound TopicDetailBean in one TextView.
 */
package com.android.jsbcmasterapp.specialdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.specialdetail.TopicDetailBean;

public class TopicDetailTitleHolder extends BaseViewHolder {
    TextView topic_title;
    public TopicDetailTitleHolder(Context context, View itemView) {
        super(context, itemView);
        // The widget id is resolved by name once per holder, so refreshUi only has to set text.
        topic_title = (TextView) getView(itemView, Res.getWidgetID("topic_title"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        // The cast relies on the adapter giving this holder only view type 1, that is,
        // TopicDetailBean items.
        final TopicDetailBean mBean = (TopicDetailBean) data;
        topic_title.setText(mBean.title);
    }
}
