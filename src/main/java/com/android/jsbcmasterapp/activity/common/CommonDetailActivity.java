package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 * 通用详情页：列表条目 NewsListBean.Route 打开，
 * 按 articleType 承载 bean.redirectDetailByArticle(bean) 返回的详情 Fragment，Intent 的 extras 作为其参数
 */
public class CommonDetailActivity extends BaseCompatActivity {

    private NewsListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 是否沉浸式状态栏由条目决定（音频、问政等）
        isImageTranslucentTheme = getIntent().getBooleanExtra("isImageTranslucentTheme", false);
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
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        if (extras.getSerializable("bean") instanceof NewsListBean) {
            bean = (NewsListBean) extras.getSerializable("bean");
        } else {
            bean = new NewsListBean();
            bean.articleType = baseType;
            try {
                bean.globalId = Long.parseLong(baseId);
            } catch (Exception e) {
            }
        }
        fragment = bean.redirectDetailByArticle(bean);
        fragment.setArguments(extras);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            boolean isPortrait = ViewTool.isPortraitScreen(this);
            baseFragment.onBackPress();
            // 详情页自己关闭了页面，或只是退出了全屏
            if (isFinishing() || !isPortrait) {
                return;
            }
            if (!baseFragment.back()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
