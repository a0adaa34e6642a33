/*
 * Holds a channel's program guide as a list of days, with the index of the day now playing.
 */
package com.android.jsbcmasterapp.model.tvlive;

import java.util.List;

public class EPGInfoBean{
    public String channelId;
    public String channelName;
    public int nowPlayDateIndex;
    public List<EPGBean> EPG;
}
