/*
 * 替身: 银联支付控件内部的 com.unionpay.mobile.android.views.order.OrderLayoutConfig —— 订单视图的默认宽高（LayoutParams 取值）。
 */
package com.unionpay.mobile.android.views.order;

import android.view.ViewGroup;

public class OrderLayoutConfig {
    public static int defaultViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public static int defaultViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
}
