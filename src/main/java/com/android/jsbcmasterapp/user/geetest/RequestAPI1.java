/*
 * Keeps the context, GT3GeetestUtils and GT3ConfigBean handed to its constructor as private fields
 * for the object's lifetime, each set once there.
 */
package com.android.jsbcmasterapp.user.geetest;

import android.content.Context;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3GeetestUtils;

public class RequestAPI1 {
    private Context context;
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    public RequestAPI1(Context context, GT3GeetestUtils gt3GeetestUtils, GT3ConfigBean gt3ConfigBean) {
        this.gt3GeetestUtils = gt3GeetestUtils;
        this.gt3ConfigBean = gt3ConfigBean;
        this.context = context;
    }

    public void execute() {
    }
}
