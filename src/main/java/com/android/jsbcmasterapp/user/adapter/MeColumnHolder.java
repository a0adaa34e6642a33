/*
 * Binds one MeColunmBean to a row. The bean's 1-based pos picks the title and icon from
 * UserFragment's arrays, isShowCircle toggles a marker view, and a click sends pos to
 * MeRedirectUtil.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.user.MeColunmBean;
import com.android.jsbcmasterapp.user.MeRedirectUtil;
import com.android.jsbcmasterapp.user.UserFragment;

public class MeColumnHolder extends BaseViewHolder {

    private TextView tv_name, circle;
    private ImageView iv_icon;

    public MeColumnHolder(Context context, View view) {
        super(context, view);
        circle = (TextView) getView(view, Res.getWidgetID("circle"));
        iv_icon = (ImageView) getView(view, Res.getWidgetID("iv_icon"));
        tv_name = (TextView) getView(view, Res.getWidgetID("tv_name"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        final MeColunmBean bean = (MeColunmBean) data;
        // pos is 1-based and must run from 1 to the array length: pos 1 reads titles[0], while pos
        // 0 would index -1 and throw.
        tv_name.setText(UserFragment.titles[bean.pos-1]);
        iv_icon.setImageResource(UserFragment.imgs[bean.pos-1]);

        // Both branches set visibility because a recycled holder may still show the previous row's
        // marker state.
        if(bean.isShowCircle){
            circle.setVisibility(View.VISIBLE);
        }else{
            circle.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a reused row acts on its current bean.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeRedirectUtil.redirectByPosition(context, bean.pos);
            }
        });
    }
}
