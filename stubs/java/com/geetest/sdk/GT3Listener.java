/*
 * 替身: 极验 geetest GT3 SDK（旧版 API，带 onApi1Result/onApi2Result）的 com.geetest.sdk.GT3Listener —— 验证流程回调。
 * 由替身 GT3GeetestUtils 驱动，见该类。
 */
package com.geetest.sdk;

public abstract class GT3Listener {
    /** 拿到 API1（初始化）结果 */
    public abstract void onApi1Result(String result);

    public abstract void onDialogReady(String duration);

    /** 用户完成验证，result 含 geetest_challenge / geetest_validate / geetest_seccode */
    public abstract void onDialogResult(String result);

    public abstract void onApi2Result(String result);

    /** 自定义流程开始（startCustomFlow），调用方此时去取 API1 */
    public abstract void onButtonClick();

    public abstract void onStatistics(String result);

    public abstract void onClosed(int status);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);
}
