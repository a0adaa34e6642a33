/*
 * 替身: 银联支付控件内部的 com.unionpay.mobile.android.plugin.PluginInfo —— 调起方插件信息；type 2/3 表示以插件方式接入（见 PayParams.getChannel）。
 */
package com.unionpay.mobile.android.plugin;

public class PluginInfo {
    public int type;
}
