/*
 * Hosts a NewsDetailFragment. initData passes the intent's globalId_string extra to it as the id
 * argument and places it in the content container. The activity then forwards activity results and
 * back presses to it through baseFragment.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class NewsDetailActivity extends BaseCompatActivity {
    public NewsDetailFragment detailFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so it is already in place while the base class sets itself up.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAssist() {
        super.initAssist();
    }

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
    protected void initData() {
        String globalId = getIntent().getStringExtra("globalId_string");
        detailFragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",globalId);
        detailFragment.setArguments(bundle);
        // Stored in baseFragment so onActivityResult and onBackPressed can reach it.
        baseFragment = detailFragment;
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(Res.getWidgetID("content"), detailFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Runs the fragment's teardown before leaving. Its onDestroy clears assist, so the later
        // lifecycle call skips the web view part.
        baseFragment.onDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
