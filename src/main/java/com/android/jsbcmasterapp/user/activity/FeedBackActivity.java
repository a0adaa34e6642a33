/*
 * Hosts the feedback screen. initViews creates a FeedBackFragment, records it as baseFragment and
 * puts it in the "content" container, and onActivityResult then passes each result to that
 * fragment before the base class sees it.
 */
package com.android.jsbcmasterapp.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.FeedBackFragment;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseCompatActivity {

    private FeedBackFragment feedBackFragment;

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
        feedBackFragment = new FeedBackFragment();
        // Stored in the base-class field so the result forwarding below can reach the fragment.
        baseFragment = feedBackFragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), feedBackFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // baseFragment is null until initViews has run, and the check skips forwarding in that
        // case.
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Called after forwarding, so the fragment handles the result first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
