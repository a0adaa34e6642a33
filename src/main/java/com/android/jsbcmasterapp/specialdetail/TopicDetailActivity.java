/*
 * Hosts TopicDetailFragment. initData passes the launching intent's globalId_string extra to the
 * fragment as its id argument, and the activity forwards resume, pause and back presses to it
 * through baseFragment.
 */
package com.android.jsbcmasterapp.specialdetail;

import android.content.res.Configuration;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class TopicDetailActivity extends BaseCompatActivity {
    private TopicDetailFragment topicDetailFragment;
    private String id;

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

    }



    @Override
    protected void initData() {
        id = getIntent().getStringExtra("globalId_string");
        topicDetailFragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        topicDetailFragment.setArguments(args);
        // onResume, onPause and onBackPressed forward to baseFragment, so it must be set here
        // before they run.
        baseFragment = topicDetailFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(Res.getWidgetID("content"), topicDetailFragment)
                .commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        if (baseFragment != null) {
            baseFragment.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (baseFragment != null) {
            baseFragment.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
            // In landscape the fragment's onBackPress switches the player back to small screen,
            // and returning here keeps the activity open; in portrait it finishes normally.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
        }
        super.onBackPressed();
    }
}
