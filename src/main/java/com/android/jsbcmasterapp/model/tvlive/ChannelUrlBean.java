/*
 * Describes one stream line: its live and replay URLs, CDN id, type, description and whether it is
 * the default.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

public class ChannelUrlBean extends BaseBean{
    public String id;
    public String cdnId;
    public String type;
    public String url;
    public String replayUrl;
    public boolean defaultLine;
    public String description;
}
