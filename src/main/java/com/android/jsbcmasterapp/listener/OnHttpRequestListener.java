/*
 * Single-result form of the list callback: a state code, an error message and one T value.
 */
package com.android.jsbcmasterapp.listener;

/**
 * 描    述: http请求结果监听器
 */
public interface OnHttpRequestListener<T> {
    void onResult(int currentState, String error_msg,T t);
}
