/*
 * 替身: 银联手机支付控件的支付界面 com.unionpay.uppay.PayActivity。不显示任何界面，
 * 立刻以未支付结束：结果 Intent 带 pay_result = "cancel"（PayUtils.umPayResult 读这个 extra）。
 * 清单里需要: <activity android:name="com.unionpay.uppay.PayActivity" android:exported="false" />
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
