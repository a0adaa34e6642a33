/*
 * Four constants naming where a scan request came from, or NONE.
 */
package com.android.jsbcmasterapp.qrscan.zxing.android;

public enum  IntentSource {

    NATIVE_APP_INTENT,

    PRODUCT_SEARCH_LINK,

    ZXING_LINK,

    NONE
}
