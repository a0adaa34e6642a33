/*
 * Overrides each GT3Listener callback shown with an empty body, so an instance reacts to no event
 * on its own. RequestAPI2 calls onSuccess on the instance handed to it whenever the server reply's
 * result code is not -1.
 */
package com.android.jsbcmasterapp.user.geetest;

import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;

public class MyGT3Listener extends GT3Listener {

    @Override
    public void onDialogReady(String result) {

    }

    @Override
    public void onDialogResult(String result) {

    }

    @Override
    public void onButtonClick() {

    }

    @Override
    public void onStatistics(String result) {

    }

    @Override
    public void onClosed(int status) {

    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailed(GT3ErrorBean gt3ErrorBean) {

    }

    @Override
    public void onApi1Result(String s) {

    }

    @Override
    public void onApi2Result(String result) {
    }
}
