/*
 * Upload callback: onResult gives the code, the message, a token, a domain name, a video-shot URL
 * and the file URL, while onProgress reports a percent.
 */
package com.android.jsbcmasterapp.listener;

/**
 * 描    述: http请求结果监听器
 */
public interface OnHttpUpLoadQiNiuListener<T> {
    void onResult(int code, String msg, String token, String domainName, String videoShotUrl, T fileUrl);
    void onProgress(double percent);
}
