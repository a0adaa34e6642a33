/*
 * Routes a module item to FragmentContainActivity, passing the whole bean as "data".
 */
package com.android.jsbcmasterapp.model;

import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.activity.common.FragmentContainActivity;

/**
 * 通用模块的 bean
 */

public class CustomModuleBean extends NewsListBean {


    /**
     * Replaces the detail-screen route of the parent class. It starts the container activity with
     * no added flags or animation.
     */
    @Override
    public void Route(Context context, NewsListBean bean) {
        Intent intent = new Intent(context, FragmentContainActivity.class).putExtra("data", bean);
        context.startActivity(intent);
    }
}
