/*
 * Routes a question entry to its screen. setParams writes this entry's values into the bundle
 * before the superclass adds its own, and redirectDetailByArticle loads the detail fragment by
 * class name through reflection, falling back to NotFoundFragment.
 */
package com.android.jsbcmasterapp.policy.bean;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.NewsListBean;

//我要提问
public class QuestionBean extends NewsListBean {

    @Override
    public void setParams(Bundle bundle, NewsListBean bean) {
        bundle.putString("globalId", bean.getGlobalId());
        bundle.putString("title", bean.title);
        // The status key carries the bean's isStatusChange value.
        bundle.putInt("status", bean.isStatusChange);
        bundle.putBoolean("isShow", true);
        bundle.putBoolean("isImageTranslucentTheme", true);//是否有沉浸状态栏
        super.setParams(bundle, bean);
    }

    @Override
    public Fragment redirectDetailByArticle(NewsListBean bean) {
        try {
            // A positive globalId opens the detail of an existing message; zero or a negative id
            // opens the form for asking a new question.
            if (bean.globalId > 0) {//我的留言详情
                return (Fragment) Class.forName(
                        "com.android.jsbcmasterapp.policy.AskPoliticsDetailFragment").newInstance();
            } else {
                //我要提问
                return (Fragment) Class.forName(
                        "com.android.jsbcmasterapp.policy.AskPoliticsFragment").newInstance();
            }
        } catch (Exception e) {
            // Any failure, such as a class that cannot be found or instantiated or is not a
            // Fragment, yields NotFoundFragment instead of an exception.
            e.printStackTrace();
            return new NotFoundFragment();
        }
    }
}
