/*
 * Binds a MessageBean to a message row and reports clicks. Type 1 messages get the personal icon
 * and an unread dot driven by isRead. All other types get the system icon and a dot when the
 * message is newer than the "messagetime" value stored through Utils. Title, summary and a
 * formatted time are filled in, and a tap passes the bean to the listener supplied at
 * construction.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.user.MessageBean;
import com.android.jsbcmasterapp.utils.Utils;

public class MessageHolder extends BaseViewHolder {

    private ImageView iv_image;
    private ImageView iv_circle;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_time;
    /**
     * Captured once in the constructor, so changing the adapter's listener later does not reach
     * holders that already exist.
     */
    private MyMessageAdapter.OnItemClickListener onItemClickListener;

    public MessageHolder(Context context, View view, MyMessageAdapter.OnItemClickListener onItemClickListener) {
        super(context, view);
        iv_image = (ImageView) getView(view, Res.getWidgetID("iv_image"));
        iv_circle = (ImageView) getView(view, Res.getWidgetID("iv_circle"));
        tv_title = (TextView) getView(view, Res.getWidgetID("tv_title"));
        tv_time = (TextView) getView(view, Res.getWidgetID("tv_time"));
        tv_content = (TextView) getView(view, Res.getWidgetID("tv_content"));
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        // Throws ClassCastException if the bound item is not a MessageBean.
        final MessageBean bean = (MessageBean) data;
        if (bean.messageType == 1) {
            iv_image.setImageResource(Res.getMipMapID("icon_message_personal"));
            // isRead 0 means unread and shows the dot; any other value hides it.
            if (bean.isRead == 0) {
                iv_circle.setVisibility(View.VISIBLE);
            } else {
                iv_circle.setVisibility(View.GONE);
            }
        } else {
            iv_image.setImageResource(Res.getMipMapID("icon_message_system"));
            // With nothing stored, the default 0 is used, so any createTime above 0 shows the dot.
            // With 1000 stored, a createTime of 1500 shows the dot and 900 hides it.
            if (Utils.obtainLongData(context, "messagetime", 0) < bean.createTime) {
                iv_circle.setVisibility(View.VISIBLE);
            } else {
                iv_circle.setVisibility(View.GONE);
            }
        }
        tv_title.setText(bean.title);
        tv_content.setText(bean.summary);
        // A createTime of 0 or less leaves the time blank instead of formatting it.
        tv_time.setText(bean.createTime > 0 ? Utils.getTimeValueForNews(bean.createTime + "") : "");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(bean);
                }
            }
        });
    }
}
