/*
 * One picture in an image set: caption, summary, image URL and position.
 */
package com.android.jsbcmasterapp.atlasdetail.model;

import com.android.jsbcmasterapp.model.BaseBean;

public class ImageSetContentBean extends BaseBean {
	public String title;
	public String summary;
	public String imageUrl;
	public int orderIndex;
}
