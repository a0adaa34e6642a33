/*
 * Hosts the phone-binding screen. It inflates a shared single-container layout, and in initViews
 * it builds a BindPhoneFragment, hands it the "userId" string from the launching intent through
 * its arguments, and swaps it into that container.
 */
package com.android.jsbcmasterapp.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.BindPhoneFragment;

public class BindPhoneActivity extends BaseCompatActivity {

    private BindPhoneFragment bindPhoneFragment;
    private String userId;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class runs its
        // own setup.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
        // Null if the launching intent carried no "userId" extra; a null is passed on to the
        // fragment unchanged.
        userId = getIntent().getStringExtra("userId");
        bindPhoneFragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        // Arguments are attached before the transaction commits so the fragment can read them when
        // it is created.
        bindPhoneFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), bindPhoneFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
