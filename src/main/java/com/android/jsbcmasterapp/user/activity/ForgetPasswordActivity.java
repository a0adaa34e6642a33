/*
 * Shows the password-recovery screen by placing a new ForgetPasswordFragment in the shared
 * "content" container when views are set up; no data is passed, and the listener and data hooks
 * are empty.
 */
package com.android.jsbcmasterapp.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.ForgetPasswordFragment;

public class ForgetPasswordActivity extends BaseCompatActivity {
    private ForgetPasswordFragment forgetPasswordFragment;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so it is in place for the base class's setup.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
        forgetPasswordFragment = new ForgetPasswordFragment();
        // replace() takes out whatever fragment was in the container, and commit() schedules the
        // change rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), forgetPasswordFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
