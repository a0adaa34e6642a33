package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * 带有JS调用的H5
 */
public class WebJSActivity extends BaseCompatActivity {
    public static final String WEB_TYPE = "webtype";
    public static final int WEB_TYPE_O = 0;
    public static final int WEB_TYPE_X5 = 1;
    public static final int WEB_TYPE_XW = 2;
    private static final String[] WEB_FRAGMENTS = {"com.android.jsbcmasterapp.activity.fragment.WebFragment", "com.android.jsbcmasterapp.activity.fragment.X5WebFragment", "com.android.jsbcmasterapp.activity.fragment.XWalkViewFragment"};
    private BaseFragment webFragment;
    public String url;

    private int webtype = WEB_TYPE_X5;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isImageTranslucentTheme = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("globalId_string");
        webtype = getIntent().getIntExtra(WEB_TYPE, WEB_TYPE_X5);
        url = getIntent().getStringExtra("url");

        if (webtype > 0 && webtype < WEB_FRAGMENTS.length) {
            webFragment = (BaseFragment) Fragment.instantiate(this, WEB_FRAGMENTS[webtype]);
            baseFragment = webFragment;
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("url", url);
            webFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), webFragment).commit();

        }
    }


    public void hideNavBar(int type) {
        if (webFragment != null) {
            webFragment.hideNavBar(type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (baseFragment != null) {
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null && !baseFragment.back()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (baseFragment != null) {
            baseFragment.onDestroy();
        }
        super.onDestroy();
    }
}
