/*
 * Holds a list of stream lines, created lazily on first add.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PlayInfosBean extends BaseBean{
    public List<ChannelUrlBean> playInfos;

    public void addPlayInfos(ChannelUrlBean streamListBean) {
        // The list stays null until the first add, so readers must allow for a null list.
        if(this.playInfos ==null){
            this.playInfos = new ArrayList<>();
        }
        playInfos.add(streamListBean);
    }

}
