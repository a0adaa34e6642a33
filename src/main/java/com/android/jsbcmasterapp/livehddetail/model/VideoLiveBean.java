/*
 * Bean carrying a live stream's descriptive, stream-line and sharing fields, and adding the room
 * id to the navigation bundle.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;

import java.util.ArrayList;

/**
 * 实况信息
 */
public class VideoLiveBean extends NewsListBean {
    public String id;
    public String inroduction;
    public int isComment;

    public ArrayList<FlowInfoBean> lineInfos;
    public int liveType;
    public int roomStatus;

    public String shareHref;
    public String shareTitle;
    public String shareSubTitle;
    public String shareImg;
    public String startTime;

    @Override
    public void setParams(Bundle bundle, NewsListBean bean) {
        // Takes the room id from the passed bean's extraId, not from this object, before the
        // parent adds its own entries.
        bundle.putString("roomId", bean.extraId);
        super.setParams(bundle, bean);
    }
}
