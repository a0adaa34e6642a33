/*
 * Describes an audio item with its URL, duration, size, channel and program-guide links. It picks
 * a display title and opens the radio player with the config's global id.
 */
package com.android.jsbcmasterapp.model.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;

public class AudioBean extends NewsListBean {
    public String url; //音频链接
    public int duration; //音频时长
    public long fileSize;
    public String channelName;//所属频道
    public EPGDetailBean epg;//对应的点播节目
    public EPGBean epgBean;//频道播放列表
    public ChannelDetailBean channelDetailBean;//该文章所属频道信息

    public String getEpgTitle() {
        if (epg == null){
            // Without a program entry, the title is used when JsonUtils.checkStringIsNull(title)
            // returns true, and channelName otherwise.
            return JsonUtils.checkStringIsNull(title)?title:channelName;
        }
        return this.epg.ProgramName;
    }

    @Override
    public void setParams(Bundle bundle, NewsListBean config) {
        bundle.putBoolean("from_list", true);
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle, config);
    }

    @Override
    public void Route(Context context,NewsListBean config) {
        // The player is named by a class-name string, so renaming or removing that activity only
        // fails at runtime, when it is launched.
        Intent intent = new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity");
        intent.putExtra("globalId_string", config.getGlobalId());
        intent.putExtra("from_list", true);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so a non-Activity context opens the
        // player without the slide-in animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }
}
