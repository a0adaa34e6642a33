/*
 * Message item model that adds type, ID, creation time and read-flag fields to NewsListBean and
 * overrides its routing to open the message screen.
 */
package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * 我的消息
 */
public class MessageBean extends NewsListBean {

    public int messageType;//消息类型

    public long messageId;//消息ID

    public long createTime;//创建时间

    public int isRead;//是否已读

    @Override
    public void Route(Context mContext, NewsListBean bean) {
        // Ignores bean and opens MyMessageActivity by class name within the context's own package.
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), "com.android.jsbcmasterapp.user.activity.MyMessageActivity");
        mContext.startActivity(intent);
        // The slide-in animation is applied only when the context is an Activity.
        if (mContext instanceof Activity) ((Activity)mContext).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    @Override
    public void setParams(Bundle bundle, NewsListBean bean) {
        // Marks the launch as a push before the parent adds its own parameters.
        bundle.putBoolean("isPush", true);

        super.setParams(bundle, bean);
    }
}
