/*
 * Handles JPush broadcasts. When a notification is opened, it reports the open to JPush and routes
 * the extra JSON either into the running app or into a fresh launch of the Welcome activity. When
 * a notification arrives, it reads the payload's articleType and, for 110, sends an app-wide local
 * broadcast.
 */
package com.android.jsbcmasterapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.Utils;

import org.json.JSONObject;

/**
 * 自定义接收器 如果不定义这个 Receiver，则：
 * 1) 默认用户会打开主界面 2) 接收不到自定义消息
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                String message_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                JPushInterface.reportNotificationOpened(context, message_id);
                String body = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Routing happens only when JsonUtils.checkStringIsNull accepts the body.
                if (JsonUtils.checkStringIsNull(body)) {
                    // Utils.isActive chooses between redirecting inside the running app and a cold
                    // start that carries the body as "pushdata". FLAG_ACTIVITY_NEW_TASK is needed
                    // because a receiver's context is not an Activity.
                    if(Utils.isActive){
                        RedirectUtil.pushData(context,body);
                    }else{
                        Intent pushintent = new Intent().setClassName(context.getPackageName(),"com.android.jsbcmasterapp.moduleconfig.Welcome").putExtra("pushdata",body).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(pushintent);
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                String body = bundle.getString(JPushInterface.EXTRA_EXTRA);
                try {
                    // The payload is nested: the extra's "data" field holds another JSON string,
                    // which is parsed again for articleType. Malformed or missing JSON ends in the
                    // catch and is only printed.
                    body = JsonUtils.validStringIsNull(new JSONObject(body),"data");
                    int articleType = JsonUtils.validIntIsNull(new JSONObject(body), "articleType");
                    if(articleType == 110){
                        Intent mIntent = new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow",true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
