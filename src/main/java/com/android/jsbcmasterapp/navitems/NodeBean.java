/*
 * Turns a list item into navigation. Route copies the routing fields of the item's extraJsonBean
 * into a ChannelItem and opens ItemActivity with it and the item's title. setParams marks the
 * argument bundle so the top line stays hidden.
 */
package com.android.jsbcmasterapp.navitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;

public class NodeBean extends NewsListBean {
    @Override
    public void Route(Context mActivity, NewsListBean item) {
        if(item == null) return;
        Intent intent = new Intent();
        ChannelItem channelItem = new ChannelItem();
        // With no extraJsonBean each field falls back to a default: 0 for ids, node type and
        // ratio, -1 for articleType, a 4 by 2 button grid and an empty module name.
        channelItem.id =item.extraJsonBean ==null?0:item.extraJsonBean.id;
        channelItem.articleId =item.extraJsonBean ==null?0:item.extraJsonBean.articleId;
        channelItem.articleType =item.extraJsonBean ==null?-1: item.extraJsonBean.articleType;
        channelItem.NodeType =item.extraJsonBean ==null?0:item.extraJsonBean.nodeType;
        channelItem.ratio =item.extraJsonBean ==null?0:item.extraJsonBean.ratio;
        channelItem.buttonRowCount =item.extraJsonBean ==null?4:item.extraJsonBean.buttonRowCount;
        channelItem.buttonColumnCount =item.extraJsonBean ==null?2: item.extraJsonBean.buttonColumnCount;
        channelItem.moduleName =item.extraJsonBean ==null?"":item.extraJsonBean.moduleName;
        intent.setClassName(mActivity.getPackageName(),
                "com.android.jsbcmasterapp.activity.common.ItemActivity")
                .putExtra("title", item.title)
                .putExtra("channel",channelItem);
        mActivity.startActivity(intent);
        // The slide-in animation needs an Activity, so a plain Context still opens the screen but
        // without it.
        if(mActivity instanceof Activity) {
            ((Activity)mActivity).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }
    @Override
    public void setParams(Bundle bundle,NewsListBean item){
        // This is the key NodesFragment reads as isShowTopLine, and it is written before
        // super.setParams runs.
        bundle.putBoolean("isShowTopLine",false);
        super.setParams(bundle,item);
    }
}
