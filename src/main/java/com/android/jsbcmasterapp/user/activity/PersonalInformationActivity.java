/*
 * Hosts the personal-information screen and routes activity events to its fragment. initViews
 * creates a PersonalInformationFragment, saves it as baseFragment and attaches it. After that,
 * activity results, permission results and the back key are forwarded to that fragment, which
 * decides what happens.
 */
package com.android.jsbcmasterapp.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.PersonalInformationFragment;

/**
 * 个人信息页面
 */

public class PersonalInformationActivity extends BaseCompatActivity {

    private PersonalInformationFragment personalInformationFragment;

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
        personalInformationFragment = new PersonalInformationFragment();
        // All three forwarding methods below reach the fragment through this field; while it is
        // null they do nothing.
        baseFragment = personalInformationFragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), personalInformationFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Runs after the fragment has already handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super is not called here, so only the fragment reacts to permission results.
        if (baseFragment != null) {
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity's default back handling does not
        // run. What happens is up to the fragment's onBackPress, and if baseFragment is null the
        // key does nothing.
        if (baseFragment != null) {
            baseFragment.onBackPress();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
