package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * 通用模块容器：CustomModuleBean.Route 打开，extra "data"(NewsListBean)，
 * 承载 bean.redirectDetailByArticle(bean) 返回的模块页面
 */
public class FragmentContainActivity extends BaseCompatActivity {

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
        NewsListBean bean = (NewsListBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            bean = new NewsListBean();
        }
        fragment = bean.redirectDetailByArticle(bean);
        Bundle args = new Bundle();
        bean.setParams(args, bean);
        args.putString("title", bean.title);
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
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
            if (isFinishing()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
