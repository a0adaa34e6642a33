/*
 * Image-set detail model: extends the news-list bean with a share image, favourite and like flags,
 * the picture list and related items.
 */
package com.android.jsbcmasterapp.atlasdetail.model;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

public class ImageSetBean extends NewsListBean {

	public String shareThumbnail;//分享时用的图片
	public int isFavourite;
	public int isLiked;
	public List<ImageSetContentBean> imageList;
	public String Poster;
	public ArrayList<NewsListBean> relatedList;

	@Override
	public void setParams(Bundle bundle, NewsListBean newsListBean) {
		// Marks the bundle for the immersive image theme before the parent fills in its own
		// parameters.
		bundle.putBoolean("isImageTranslucentTheme", true);//是否沉浸式主题
		super.setParams(bundle, newsListBean);
	}
}
