/*
 * Wraps the list of play-info groups for a channel's live stream.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class ChannelPlayBean extends BaseBean {
    public List<PlayInfosBean> data;
}
