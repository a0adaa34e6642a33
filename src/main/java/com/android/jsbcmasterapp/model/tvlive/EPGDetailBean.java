/*
 * Holds one program-guide entry, with its start and end times as text, millisecond stamps and
 * hour-rounded stamps, its audio live and replay URLs, and flags for UI state. Both methods build
 * a replay URL by appending a start and end time in seconds to audioReplayUrl.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;

public class EPGDetailBean extends BaseBean {
    public boolean isVisible = false;// epg 鼠标移入状态,false 普通 true被点击
    public String ID;
    public String channelId;
    public String audioLiveUrl;//音频直播地址
    public String audioReplayUrl;//音频回看地址
    public String channelName;
    public String StartTime;
    public long timeStamp;//开始时间的时间戳
    public long startHourTimeStamp;//取整点时间的时间戳
    public String StartTimeHour;
    public String ProgramName;
    public String SubTitle;
    public String TimePeriod;
    public String url;
    public String extraId;
    public String endTime;
    public String endTimeHour;
    public long endHourTimeStamp;//取整点时间的时间戳
    public long endTimeStamp;
    public String nid;//频道对应nid
    public int articletype;
    public boolean isSelected;//epg 点击状态
    public boolean isClickable;//是否可以跳转
    public boolean isRadio;//是否为声音节目

    public String getPlayBackUrl(){
        // The stamps are in milliseconds, so dividing by 1000 gives seconds, e.g. timeStamp
        // 3600000 becomes starttime=3600.
        return Utils.getUrlAppendParam(audioReplayUrl,"starttime="+timeStamp/1000+"&endtime="+endTimeStamp/1000+"&find=0");
    }
    /**
     * Uses the given range instead of this entry's own stamps, but still appends it to this
     * entry's audioReplayUrl.
     */
    public String getPlayBackUrl(long startTimeStamp,long endTimeStamp){
        return Utils.getUrlAppendParam(audioReplayUrl,"starttime="+startTimeStamp/1000+"&endtime="+endTimeStamp/1000+"&find=0");
    }
}
