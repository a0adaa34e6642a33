/*
 * Callback taking a request type, an error code string and a typed result.
 */
package com.soltedor.mystat.listener;

public interface StatHttpReuqestListener<T> {
    void onHttpRequest(int type, String errorCode, T data);
}
