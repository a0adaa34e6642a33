/*
 * Sets fixed GT3 options in the constructor: pattern 1, no dismissal by outside touch, debug off,
 * no language, both timeouts 10000.
 */
package com.android.jsbcmasterapp.user.geetest;

import com.geetest.sdk.GT3ConfigBean;

public class MyGT3ConfigBean extends GT3ConfigBean {

    public MyGT3ConfigBean() {
        this.setPattern(1);//1为悬浮框，2为底部弹出框
        this.setCanceledOnTouchOutside(false);
        this.setDebug(false);
        this.setLang(null);
        this.setTimeout(10000);
        this.setWebviewTimeout(10000);
    }
}
