package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetTools {

    /** 无网络 */
    public static final int NET_NONE = 0;
    /** WiFi */
    public static final int NET_WIFI = 2;
    /** 移动网络 */
    public static final int NET_MOBILE = 3;

    private static final class NetToolsInstance {
        private static final NetTools instance = new NetTools();
    }

    public static NetTools getInstance() {
        return NetToolsInstance.instance;
    }

    private NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前网络状态
     *
     * @return 0：无网络 2：WiFi（或有线） 3：移动网络
     */
    public int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_WIFI;
    }

    /** 是否有可用网络 */
    public boolean hasNet(Context context) {
        return getNetworkState(context) != NET_NONE;
    }

    public boolean isNetworkAvailable(Context context) {
        return hasNet(context);
    }

    /** 网络类型名称：wifi、2g、3g、4g、5g、none */
    public String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }
}
