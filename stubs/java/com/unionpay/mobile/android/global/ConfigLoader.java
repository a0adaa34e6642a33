/*
 * 替身: 银联支付控件内部的 com.unionpay.mobile.android.global.ConfigLoader —— 记下应用 Context（UiDimens.initialize 先调它）。
 */
package com.unionpay.mobile.android.global;

import android.content.Context;

public class ConfigLoader {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
