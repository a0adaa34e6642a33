/*
 * 替身: 银联支付控件内部的 com.unionpay.mobile.android.model.DisplayItem —— 订单页上一行显示项（实现见 app 里的 DisplayEntry）。
 */
package com.unionpay.mobile.android.model;

public interface DisplayItem {
    String getLabel();

    void setErrorText(String errorText);

    String getHint();

    int getStatus();

    String getDisplayValue();
}
