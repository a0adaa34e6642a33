/*
 * Before the superclass adds its bundle values, hides the top text view and sets an empty title
 * for the public-service page.
 */
package com.android.jsbcmasterapp.pubservices;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

//公共服务
public class PublicServiceBean extends NewsListBean {

    @Override
    public void setParams(Bundle bundle, NewsListBean bean) {
        bundle.putBoolean("isShowTop", false);//是否显示最上面的textview
        bundle.putString("title", "");
        super.setParams(bundle, bean);
    }
}
