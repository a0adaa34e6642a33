/*
 * Turns system connectivity and Wi-Fi state broadcasts into a single global NET_CHANGE broadcast,
 * sent only when mobile or Wi-Fi data is connected at that moment. A disconnection sends nothing.
 */
package com.android.jsbcmasterapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播接收
 */
public class NetChangeReceiver extends BroadcastReceiver {
    public static final String NET_CHANGE = "com.mainproject.netchange";
    public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String WIFI_STATE_CHANGED = "android.net.wifi.WIFI_STATE_CHANGED";
    public static final String STATE_CHANGE = "android.net.wifi.STATE_CHANGE";
    /**
     * Holds the action of the most recent broadcast this instance handled.
     */
    private String action;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a missing connectivity service, is silently swallowed.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            // Either NetworkInfo may be null on a device without that network type, hence the null
            // checks below.
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            String action = intent.getAction();
            // STATE_CHANGE is recognised but triggers no broadcast; only its action is stored.
            if(STATE_CHANGE.equals(action)){

            }else if(CONNECTIVITY_CHANGE.equals(action)){
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    // This is a global broadcast, not a LocalBroadcastManager one, so listeners
                    // must register with a Context for NET_CHANGE.
                    context.sendBroadcast(new Intent(NET_CHANGE));
                }
            }else if(WIFI_STATE_CHANGED.equals(action)){
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    context.sendBroadcast(new Intent(NET_CHANGE));
                }
            }
            this.action = action;
        } catch (Exception e) {
        }
    }
}
