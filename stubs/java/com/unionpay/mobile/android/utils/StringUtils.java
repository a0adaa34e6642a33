/*
 * 替身: 银联支付控件内部的 com.unionpay.mobile.android.utils.StringUtils。
 */
package com.unionpay.mobile.android.utils;

public class StringUtils {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
