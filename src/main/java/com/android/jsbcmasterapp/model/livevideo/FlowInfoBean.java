/*
 * Plain data holder for one live stream: RTMP and HLS addresses, a replay address, start, stop and
 * played times, and a status code.
 */
package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

public class FlowInfoBean extends BaseBean {
    public String liveImgHref;//图文直播当参数传入
    public String title;
    public String id;
    public String liveUrlRtmp;
    public String liveUrlHls;//视频类型使用该参数
    public long startTime;//开始时间
    public long stopTime;//结束时间
    public long duration;//已播放时间
    public int status;//0正常/1录播/2音频
    public String replayUrl;//录播地址
}
