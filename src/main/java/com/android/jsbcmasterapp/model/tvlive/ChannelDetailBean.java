/*
 * Extends a news-list item with a channel's name, images, share data, intro, comment flag, live
 * stream info and program guide.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.NewsListBean;

public class ChannelDetailBean extends NewsListBean {
    public int today_index = -1;// 当天的epg标志
    public String channelName;
    public String channelImg;
    public String liveImgHref;//动态图链接
    public String shareUrl;
    public String shareImg;
    public String introduction;
    public int isAllowComment;
    public ChannelPlayBean liveInfo;
    public EPGInfoBean epg;

}
