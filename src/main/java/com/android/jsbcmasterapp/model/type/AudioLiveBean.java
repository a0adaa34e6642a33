/*
 * Marks an audio live item: it puts type 0 and the config's extraId into the launch bundle before
 * the shared parameters.
 */
package com.android.jsbcmasterapp.model.type;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

public class AudioLiveBean extends NewsListBean {

    @Override
    public void setParams(Bundle bundle, NewsListBean config) {
        bundle.putInt("type", 0);
        bundle.putString("extraId", config.extraId);
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle, config);
    }
}
