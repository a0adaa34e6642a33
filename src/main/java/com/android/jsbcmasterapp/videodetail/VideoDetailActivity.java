/*
 * Hosts a VideoDetailFragment for the video whose id arrives in the launching intent. Back presses
 * and the resume and pause lifecycle calls are forwarded to that fragment through baseFragment.
 */
package com.android.jsbcmasterapp.videodetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseLiveActivity;

public class VideoDetailActivity extends BaseLiveActivity {

    private VideoDetailFragment detailFragment;
    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is left entirely to the fragment's
        // onBackPress.
        if(null != baseFragment){
            baseFragment.onBackPress();
        }
    }

    @Override
    protected void initData() {
        // The intent extra "globalId_string" is passed to the fragment under the key "id"; a
        // missing extra passes through as null.
        String id = getIntent().getStringExtra("globalId_string");
        detailFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        detailFragment.setArguments(bundle);
        // Assigning baseFragment here is what lets the back, resume and pause forwarding reach the
        // fragment; before this runs, the null checks skip those calls.
        baseFragment = detailFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(Res.getWidgetID("content"), detailFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != baseFragment){
            baseFragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null != baseFragment){
            baseFragment.onPause();
        }
    }
}
