/*
 * Plain data holder with public fields for a publisher's photo, id, title, summary, category and
 * an int subscription flag.
 */
package com.android.jsbcmasterapp.activity.mediaorder.model;

import com.android.jsbcmasterapp.model.BaseBean;

public class PubLishBean extends BaseBean{
    public String photo;
    public String publisherId;
    public int isSubscribe;
    public String summary;
    public String title;
    public String categoryId;
}
