/*
 * Describes a web item with its URL and share thumbnail. Routing opens the web page activity,
 * passing only the config's global id.
 */
package com.android.jsbcmasterapp.model.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.model.NewsListBean;

public class WebBean extends NewsListBean {
    public String url;
    public String shareThumbnail;

    @Override
    public void Route(Context context, NewsListBean config) {
        Intent intent = new Intent(context, WebJSActivity.class);
        intent.putExtra("globalId_string", config.getGlobalId());
        context.startActivity(intent);
        // The slide-in transition can only be set through an Activity, so other contexts open the
        // page without it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }
}
