/*
 * Hands back a request outcome as a state code, an error message and an ArrayList of T.
 */
package com.android.jsbcmasterapp.listener;

import java.util.ArrayList;

/**
 * 描    述: http请求结果监听器
 */
public interface OnHttpRequestListListener<T> {
    void onResult(int currentState, String error_msg, ArrayList<T> mlist);
}
