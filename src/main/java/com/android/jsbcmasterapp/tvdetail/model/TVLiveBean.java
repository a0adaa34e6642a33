/*
 * Adds a TV live item's extraId and globalId to the launch parameters before the base bean adds
 * its own.
 */
package com.android.jsbcmasterapp.tvdetail.model;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

public class TVLiveBean extends NewsListBean {

	@Override
	public void setParams(Bundle params, NewsListBean bean) {
		//记得调用super,不然数据向下无法传递
		params.putString("extraId", bean.extraId);
		params.putString("globalId", bean.getGlobalId());
		super.setParams(params, bean);
	}

}
