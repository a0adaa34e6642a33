/*
 * Hosts the radio player screen by placing a RadioPlayerFragment in the content container and
 * forwarding back, share and destroy to it. initData reads the from_list flag and the global id
 * from the launching intent and hands them on as fragment arguments. If a RadioPlayerFragment is
 * already in the container, it is reused rather than a second one being added.
 */
package com.android.jsbcmasterapp.audio;

import android.os.Bundle;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class RadioPlayerActivity extends BaseCompatActivity {
    /**
     * Key used both for the intent extra and for the fragment argument.
     */
    public static final String FROM_LIST = "from_list";
    private boolean isFromList;
    private String globalId;
    RadioPlayerFragment radioPlayerFragment;

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class builds
        // the screen.
        isImageTranslucentTheme=true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("item_radio_player_activity");
    }

    @Override
    protected void initData() {
        isFromList = getIntent().getBooleanExtra(FROM_LIST, false);
        globalId=getIntent().getStringExtra("globalId_string");
        // A fragment that is already attached is kept as baseFragment and no new transaction runs.
        if (getSupportFragmentManager().findFragmentById(Res.getWidgetID("content")) instanceof RadioPlayerFragment) {
            radioPlayerFragment = (RadioPlayerFragment) getSupportFragmentManager().findFragmentById(Res.getWidgetID("content"));
            baseFragment = radioPlayerFragment;
            return;
        }
        radioPlayerFragment = new RadioPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_LIST, isFromList);
        bundle.putString("globalId_string", globalId);
        radioPlayerFragment.setArguments(bundle);
        baseFragment = radioPlayerFragment;
        getSupportFragmentManager().beginTransaction()
                .add(Res.getWidgetID("content"), radioPlayerFragment)
                .commit();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onBack(View v) {
        // The toolbar back button and the system back key both go to the fragment; the activity
        // never finishes itself here.
        if (baseFragment != null) {
            baseFragment.onBackPress();
        }
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
        }
    }

    @Override
    protected void onDestroy() {
        if (baseFragment != null) {
            // The fragment's onDestroy is called directly, before the activity's own teardown.
            baseFragment.onDestroy();
        }
        super.onDestroy();
    }

    public void onShare(View v) {
        if (baseFragment != null) {
            baseFragment.onShare(v);
        }
    }
}
