/*
 * 替身: 银联手机支付控件的 com.unionpay.UPPayAssistEx。不连银联：startPayByJAR 启动替身 com.unionpay.uppay.PayActivity，
 * 它立刻以 pay_result = "cancel"（未支付）结束，结果经调用方 Activity 的 onActivityResult(REQUEST_CODE, ...) 返回。
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;

    /**
     * @param payActivity 支付界面 Activity 类
     * @param spId        服务商 id（可空）
     * @param sysProvider 系统提供方（可空）
     * @param tn          交易流水号
     * @param mode        "00" 正式环境，"01" 测试环境
     */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity)
                .putExtra("spId", spId)
                .putExtra("sysProvider", sysProvider)
                .putExtra("tn", tn)
                .putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
