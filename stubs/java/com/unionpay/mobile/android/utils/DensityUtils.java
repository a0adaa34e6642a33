/*
 * 替身: 银联支付控件内部的 com.unionpay.mobile.android.utils.DensityUtils —— dp 转 px。
 */
package com.unionpay.mobile.android.utils;

import android.content.Context;

public class DensityUtils {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
