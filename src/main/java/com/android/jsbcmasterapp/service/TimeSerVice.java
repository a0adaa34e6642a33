/*
 * Counts the shared MyApplication.time down from 60, one step per second, using a Handler message
 * with what 0 that reschedules itself, and stops the service once the count reaches zero. Each
 * start command resets the count to 60 and posts a new tick.
 */
package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.android.jsbcmasterapp.application.MyApplication;

public class TimeSerVice extends Service {

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                if (MyApplication.time > 0) {
                    // The next tick is queued before the decrement, so a value of 1 still gets one
                    // more tick, which reaches the zero branch.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    --MyApplication.time;
                }else{

                    MyApplication.time=0;

                    stopSelf();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            MyApplication.time=60;
            handler.sendEmptyMessage(0);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes any pending ticks so none run after the service is destroyed.
        if(handler!=null)
            handler.removeMessages(0);
        super.onDestroy();
    }
}
