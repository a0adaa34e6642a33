/*
 * Marks an audio album item: it puts type 1 and the config's extraId into the launch bundle before
 * the shared parameters.
 */
package com.android.jsbcmasterapp.model.type;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

public class AudioAlbumBean extends NewsListBean {
    public String introduction;
    public String channelId;// 音频直播对应的频道id

    @Override
    public void setParams(Bundle bundle, NewsListBean config) {
        bundle.putInt("type", 1);
        bundle.putString("extraId", config.extraId);
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle, config);
    }
}
