/*
 * Model for the video detail response: the shared news-list fields plus playback url, share
 * thumbnail, recommended articles, and like and favourite flags stored as ints.
 */
package com.android.jsbcmasterapp.videodetail;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

public class VideoDetailBean extends NewsListBean {

    public String url;
    public String shareThumbnail;
    public List<NewsListBean> recommendArticles;
    public int isLiked;
    public int isFavourite;

}
