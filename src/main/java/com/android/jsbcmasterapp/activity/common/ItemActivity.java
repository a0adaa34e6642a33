package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 * 栏目页：NodeBean.Route 打开，extras "title"、"channel"(ChannelItem)，
 * 按栏目跳转规则承载 ItemFragment（或栏目指定的页面），并显示标题栏
 */
public class ItemActivity extends BaseCompatActivity {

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
        String title = getIntent().getStringExtra("title");
        ChannelItem channel = (ChannelItem) getIntent().getSerializableExtra("channel");
        if (channel == null) {
            channel = new ChannelItem();
        }
        if (channel.NodeType == 0) {
            channel.NodeType = 1;
        }
        fragment = RedirectUtil.redirectFromNode(channel);
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("title", title);
        args.putBoolean("isFromActivity", true);
        fragment.setArguments(args);
        if (fragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        PlayerUtils.getInstance().resumePlay(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        PlayerUtils.getInstance().pausePlay(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!ViewTool.isPortraitScreen(this)) {
            PlayerUtils.getInstance().changeSmallScreen(this);
        } else {
            super.onBackPressed();
        }
    }
}
