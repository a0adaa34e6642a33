/*
 * Shows the settings screen. initViews attaches a new SettingFragment to the shared "content"
 * container, and the remaining hooks do nothing.
 */
package com.android.jsbcmasterapp.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.SettingFragment;

public class SettingActivity extends BaseCompatActivity {

    private SettingFragment settingFragment;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed ahead of super.onCreate so the base setup sees it.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
        settingFragment = new SettingFragment();
        // replace() removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), settingFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
