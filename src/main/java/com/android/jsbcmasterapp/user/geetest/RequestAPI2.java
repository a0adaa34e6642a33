/*
 * Passes a string from the GT3 flow to the server and reports the reply back. execute sends the
 * first argument through UserBiz.obtainGeetestCode, together with the stored user id, url,
 * success, type and phone values and the API1 JSON read from the config bean. The callback shows
 * the server message, shows the GT3 success dialog and forwards the reply string to the listener.
 * All values come from the constructor and are not changed afterwards.
 */
package com.android.jsbcmasterapp.user.geetest;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3GeetestUtils;

import org.json.JSONObject;

public class RequestAPI2 {
    private Context context;
    private String userId;
    private String url;
    private int success;
    private String phone;
    private int type;
    private MyGT3Listener myGT3Listener;
    private GT3ConfigBean gt3ConfigBean;
    private GT3GeetestUtils gt3GeetestUtils;

    public RequestAPI2(MyGT3Listener myGT3Listener, Context context, String userId, String url, int success, String phone, int type, GT3ConfigBean gt3ConfigBean, GT3GeetestUtils gt3GeetestUtils) {
        this.context = context;
        this.userId = userId;
        this.url = url;
        this.success = success;
        this.phone = phone;
        this.type = type;
        this.gt3GeetestUtils = gt3GeetestUtils;
        this.gt3ConfigBean = gt3ConfigBean;
        this.myGT3Listener = myGT3Listener;
    }

    /**
     * Only str[0] is read. A call with no arguments throws ArrayIndexOutOfBoundsException, and a
     * null or empty first argument makes the call do nothing.
     */
    public void execute(String... str) {

        if (!TextUtils.isEmpty(str[0])) {
            // Read at call time, so it carries whatever API1 JSON the config bean holds when
            // execute runs.
            JSONObject obj = gt3ConfigBean.getApi1Json();
            UserBiz.getInstance().obtainGeetestCode(context, userId, url, success, type, phone, obj, str[0], new OnHttpRequestListener<String>() {
                @Override
                public void onResult(int result, String msg, String str) {
                    // The toast and the success dialog appear for every result code, -1 included.
                    // Only the listener call below depends on the code.
                    ToastUtils.showLong(context, msg);
                    gt3GeetestUtils.showSuccessDialog();
                    // -1 表示请求失败
                    if (result != -1)
                        myGT3Listener.onSuccess(str);
                }
            });
        }
    }
}
