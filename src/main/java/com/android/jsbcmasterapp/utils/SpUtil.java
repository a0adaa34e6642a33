package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装（与 Utils 使用同一个偏好设置文件）
 */
public class SpUtil {

    private static SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public int getIntegerValue(String key) {
        return sp.getInt(key, 0);
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
