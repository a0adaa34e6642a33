/*
 * Serializable holder for a channel's name, image and live-image link.
 */
package com.android.jsbcmasterapp.model;

/**
 * 频道信息vo
 */
public class ChannelInfoBean extends BaseBean {

    public String channelName;
    public String channelImg;
    public String liveImgHref;

}
