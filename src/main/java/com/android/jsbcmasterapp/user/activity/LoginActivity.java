/*
 * Hosts the login screen. The LoginFragment is created and attached in initData, while initViews
 * stays empty. The fragment is also kept as baseFragment so that onActivityResult can hand each
 * activity result to it before the base class processes it.
 */
package com.android.jsbcmasterapp.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.LoginFragment;

/**
 * 登录页面
 */

public class LoginActivity extends BaseCompatActivity {


    private LoginFragment loginFragment;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        loginFragment = new LoginFragment();
        // Needed for onActivityResult to reach the fragment; without it, results would go only to
        // the base class.
        baseFragment = loginFragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), loginFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skips forwarding if a result arrives before initData has created the fragment.
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initListener() {

    }

}
