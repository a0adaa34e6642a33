/*
 * Hosts the radio detail screen. It reads the radio type, the global id and the album id from the
 * launching intent, passes them as arguments to a new RadioDetailFragment, and places that
 * fragment in the "content" container. Back, resume and destroy events are forwarded to the
 * fragment through baseFragment.
 */
package com.android.jsbcmasterapp.audio;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class RadioDetailActivity extends BaseCompatActivity {

    public static final String TAG = "audio";
    private RadioDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class setup
        // runs.
        isImageTranslucentTheme = true;//设置透明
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
        // Radio type falls back to 0 when the extra is absent, which the fragment treats as live.
        int radioType = getIntent().getIntExtra(RadioDetailFragment.RADIO_TYPE, 0);
        String globalId = getIntent().getStringExtra("globalId_string");
        String albumid = getIntent().getStringExtra("extraId");
        detailFragment = new RadioDetailFragment();
        // The fragment also re-reads extraId from the bundle in onViewCreated, so both copies must
        // carry the same value.
        detailFragment.extraId = albumid;
        Bundle bundle = new Bundle();
        bundle.putInt("type", radioType);
        bundle.putString("id", globalId);
        bundle.putString("extraId", albumid);
        detailFragment.setArguments(bundle);
        baseFragment = detailFragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), detailFragment).commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        if (baseFragment != null) {
            baseFragment.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A fragment that is still attached receives onDestroy from the fragment manager. It is
        // called by hand only when the fragment is no longer added.
        if (baseFragment != null && !baseFragment.isAdded()) {
            baseFragment.onDestroy();
        }
        super.onDestroy();
    }
}
