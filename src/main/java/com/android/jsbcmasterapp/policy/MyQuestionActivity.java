/*
 * Hosts MyQuestionFragment: the layout comes from getContentViews, and initData puts a new
 * fragment into the container with id "content".
 */
package com.android.jsbcmasterapp.policy;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * 我的问题
 */
public class MyQuestionActivity extends BaseCompatActivity {
    private MyQuestionFragment myQuestionFragment;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initData() {
        myQuestionFragment = new MyQuestionFragment();
        // Each call creates a fresh fragment and replaces whatever is in the container.
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"),myQuestionFragment).commit();
    }

    @Override
    protected void initListener() {

    }
}
