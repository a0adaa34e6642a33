/*
 * Binds one ProgressBean into a list row: the constructor looks up the content and time text views
 * by resource name once, and refreshUi copies the bean's two strings into them.
 */
package com.android.jsbcmasterapp.policy.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.policy.bean.ProgressBean;

//办理过程
public class ProgressHolder extends BaseViewHolder {

    private TextView tv_content, tv_time;

    public ProgressHolder(Context context, View contentView) {
        super(context, contentView);
        tv_content = (TextView) contentView.findViewById(Res.getWidgetID("tv_content"));
        tv_time = (TextView) contentView.findViewById(Res.getWidgetID("tv_time"));
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        // The cast assumes only ProgressBean items reach this holder; any other type throws
        // ClassCastException.
        ProgressBean progressBean = (ProgressBean) bean;
        tv_content.setText(progressBean.content);
        tv_time.setText(progressBean.createTime);
    }
}
