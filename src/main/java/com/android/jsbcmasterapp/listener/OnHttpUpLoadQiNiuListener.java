package com.android.jsbcmasterapp.listener;

/**
 * 描    述: http请求结果监听器
 */
public interface OnHttpUpLoadQiNiuListener<T> {
    void onResult(int currentState, String error_msg,String key ,String url,String hash, T t);
    void onProgress(double percent);
}
