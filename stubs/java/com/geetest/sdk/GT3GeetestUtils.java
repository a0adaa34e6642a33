/*
 * 替身: 极验 geetest GT3 SDK（旧版 API）的 com.geetest.sdk.GT3GeetestUtils。不连极验服务器，按 app 的顺序驱动 GT3Listener：
 *  startCustomFlow() → onButtonClick()（app 自己请求 GT_INIT，再 setApi1Json + getGeetest()）；
 *  getGeetest() → onApi1Result(api1)，弹"正在验证"框，然后在主线程 onDialogResult(json)，json 含
 *    geetest_challenge = API1 的 challenge，geetest_validate = MD5(challenge) 的小写十六进制，geetest_seccode = validate + "|jordan"；
 *  API1 没有 challenge → onFailed；用户取消对话框 → onClosed(1)，不再给结果。
 *  showSuccessDialog/showFailedDialog 显示结果后 1 秒关框，dismissGeetestDialog 立即关框，destory 关框并停止一切回调。
 */
package com.geetest.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GT3GeetestUtils {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    private AlertDialog dialog;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    private GT3Listener listener() {
        return config != null ? config.getListener() : null;
    }

    public void startCustomFlow() {
        GT3Listener l = listener();
        if (l != null) l.onButtonClick();
    }

    public void getGeetest() {
        final GT3Listener l = listener();
        if (l == null) return;
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 != null ? api1.optString("challenge", "") : "";
        if (challenge.isEmpty()) {
            l.onFailed(new GT3ErrorBean("-1", "api1 result has no challenge", challenge));
            return;
        }
        l.onApi1Result(api1.toString());
        final JSONObject result = new JSONObject();
        try {
            String validate = md5(challenge);
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            l.onFailed(new GT3ErrorBean("-2", e.toString(), challenge));
            return;
        }
        showDialog("正在验证…");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() == l) l.onDialogResult(result.toString());
            }
        });
    }

    private void showDialog(String message) {
        dismissGeetestDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                handler.removeCallbacksAndMessages(null);
                GT3Listener l = listener();
                if (l != null) l.onClosed(1);
            }
        });
        if (config.getPattern() == 2 && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private void finishDialog(String message) {
        if (dialog == null || !dialog.isShowing()) return;
        dialog.setMessage(message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissGeetestDialog();
            }
        }, 1000);
    }

    public void showSuccessDialog() {
        finishDialog("验证成功");
    }

    public void showFailedDialog() {
        finishDialog("验证失败");
    }

    public void dismissGeetestDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
        dismissGeetestDialog();
        config = null;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
