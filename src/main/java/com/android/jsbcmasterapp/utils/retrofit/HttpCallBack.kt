/*
 * Progress callback for saveFile, giving a completion flag, bytes written and expected total.
 */
package com.android.jsbcmasterapp.utils.retrofit

interface HttpCallBack {
    fun onLoading(isComplate: Boolean, current: Long, total: Long)
}
