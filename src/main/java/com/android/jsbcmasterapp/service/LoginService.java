/*
 * Background service that, on each start command, asks MeBiz for the user's info. Binding is
 * refused because onBind returns null.
 */
package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;

public class LoginService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshUserInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshUserInfo() {
        // The listener ignores the error code, the message and the bean, so any caching or side
        // effect of this request happens inside MeBiz.
        MeBiz.getInstance().getUserInfo(getApplicationContext(), new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int errorCode, String msg, UserInfoBean object) {

            }
        });

    }

}
