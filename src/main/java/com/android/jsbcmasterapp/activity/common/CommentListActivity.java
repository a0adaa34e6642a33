package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.fragment.CommentListFragment;

/**
 * 评论列表页：extra "globalId" → CommentListFragment
 */
public class CommentListActivity extends BaseCompatActivity {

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
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String globalId = getIntent().getStringExtra("globalId");
        CommentListFragment commentListFragment = new CommentListFragment(globalId);
        baseFragment = commentListFragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), commentListFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
