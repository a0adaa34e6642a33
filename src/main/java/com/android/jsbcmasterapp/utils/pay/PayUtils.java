/*
 * Starts payments through three SDKs for the Activity passed at construction. wxPay reads
 * data.payInfo from a server JSON reply into a WeChat PayReq and sends it. aliPay builds an order
 * string from data.payInfo.signedOrderInfo, runs the Alipay PayTask on a new thread, and reports
 * the outcome to an OnLinePayListener on the UI thread. umPay starts a UnionPay payment from a
 * trade number, and umPayResult maps a returned Intent's pay_result extra to the PAY_RESULT
 * constants.
 */
package com.android.jsbcmasterapp.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    // 这里的 mMode 参数决定了启动的 UPPayAssistEx 是银联正式环境还是测试环境,
    // 其中”00” 为银联正式环境,”01” 为银联测试环境。
    private final String mMode = "00";

    /**
     * 支付结果 成功
     */
    public static final int PAY_RESULT_SUCCESS = 0;

    /**
     * 支付结果 失败
     */
    public static final int PAY_RESULT_FAILD = 1;

    /**
     * 支付结果 取消
     */
    public static final int PAY_RESULT_CANCEL = -1;

    /**
     * 支付结果确认中
     */
    public static final int PAY_RESULT_CONFIRM = 2;


    /**
     * Used as the SDK context and as the Activity whose UI thread receives the Alipay result.
     */
    Activity context;

    public PayUtils(Activity context) {
        this.context = context;
    }

    public void wxPay(String jsonResult) {

        try {
            // The app id is read from stored data under "wxkey", defaulting to null. The request's
            // own appId is taken separately from payJson.
            String appId = Utils.obtainData(context, "wxkey", null);
            // The third argument is the SDK's checkSignature flag, passed as false.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
            // Expects {"data":{"payInfo":{...}}}. If either object is missing, a JSONException is
            // thrown, logged below, and no request is sent.
            JSONObject json = new JSONObject(jsonResult);
            JSONObject dataJson = json.getJSONObject("data");
            JSONObject payJson = dataJson.getJSONObject("payInfo");
            PayReq payRequest = new PayReq();
            payRequest.appId = JsonUtils.validStringIsNull(payJson, "appid");
            payRequest.partnerId = JsonUtils.validStringIsNull(payJson, "partnerid");
            payRequest.prepayId = JsonUtils.validStringIsNull(payJson, "prepayid");
            payRequest.nonceStr = JsonUtils.validStringIsNull(payJson, "noncestr");
            payRequest.timeStamp = JsonUtils.validStringIsNull(payJson, "timestamp");
            payRequest.packageValue = JsonUtils.validStringIsNull(payJson, "package");
            payRequest.sign = JsonUtils.validStringIsNull(payJson, "sign");
            // The boolean that sendReq returns is not checked.
            api.sendReq(payRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void aliPay(String jsonResult, final OnLinePayListener listener) {
        try {
            JSONObject json = new JSONObject(jsonResult);
            JSONObject dataJson = json.getJSONObject("data");
            JSONObject payJson = dataJson.getJSONObject("payInfo");
            final JSONObject payInfo = payJson.getJSONObject("signedOrderInfo");
            // Builds a key=value string joined by "&", with each value passed through
            // JsonUtils.encode. The keys appear alphabetically from app_id to version, with sign
            // appended last, for example app_id=...&biz_content=...&...&version=...&sign=....
            final String payOrderInfo = "app_id" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"app_id")) + "&" +
                    "biz_content" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"biz_content")) + "&" +
                    "charset" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"charset")) + "&" +
                    "method" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"method")) + "&" +
                    "notify_url" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"notify_url")) + "&" +
                    "out_trade_no" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"out_trade_no")) + "&" +
                    "product_code" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"product_code")) + "&" +
                    "sign_type" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"sign_type")) + "&" +
                    "subject" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"subject")) + "&" +
                    "timeout_express" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"timeout_express")) + "&" +
                    "timestamp" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"timestamp")) + "&" +
                    "total_amount" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"total_amount")) + "&" +
                    "version" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"version")) + "&" +
                    "sign" + "=" +
                    JsonUtils.encode(JsonUtils.validStringIsNull(payInfo,"sign"));

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(context);
                    // 调用支付接口，获取支付结果
                    final String pay_result = alipay.pay(payOrderInfo, true);
                    // The listener is always called on the Activity's UI thread, never on the pay
                    // thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a null listener the payment still runs, but its result is
                            // discarded.
                            if (null != listener) {
                                PayResult payResult = new PayResult(pay_result);
                                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                String resultStatus = payResult.getResultStatus();
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // 支付成功
                                    listener.onLinePay(PAY_RESULT_SUCCESS, null);
                                } else {
                                    // "8000" maps to PAY_RESULT_CONFIRM. Any other status maps to
                                    // PAY_RESULT_FAILD, so this path never reports
                                    // PAY_RESULT_CANCEL. The message argument is always null.
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        listener.onLinePay(PAY_RESULT_CONFIRM, null);
                                    } else {
                                        listener.onLinePay(PAY_RESULT_FAILD, null);
                                    }
                                }
                            }


                        }
                    });

                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            // aliPay returns right after starting the thread; the result arrives later through the
            // listener. If parsing failed earlier, no thread starts and the listener is never
            // called.
            payThread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 银联支付
     *
     * @param tn
     */
    public void umPay(String tn) {
        // Passes the trade number tn together with mMode, which is "00", the live environment per
        // the comment on mMode.
        UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null,
                tn, mMode);
    }

    /***
     * 返回银联支付结果
     */
    public int umPayResult(Intent data) {

        // A null Intent returns 100, a value that matches none of the PAY_RESULT constants.
        if (data == null) {
            return 100;
        }
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        String result = data.getExtras().getString("pay_result");
        // The default -1 equals PAY_RESULT_CANCEL. So "cancel", any unknown string, and a result
        // that fails JsonUtils.checkStringIsNull all return -1; only "success" gives 0 and only
        // "fail" gives 1.
        int lastPay = -1;
        if (JsonUtils.checkStringIsNull(result)) {
            switch (result) {
                case "success":
                    lastPay = PAY_RESULT_SUCCESS;
                    break;
                case "fail":
                    lastPay = PAY_RESULT_FAILD;
                    break;
                case "cancel":
                    break;
                default:
                    break;
            }
        }
        return lastPay;
    }

    /**
     * result carries one of the PAY_RESULT constants; aliPay always passes null for message.
     */
    public interface OnLinePayListener {
        void onLinePay(int result, String message);
    }
}
