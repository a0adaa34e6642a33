/*
 * Serves both as the parsed topic and as each channel group. As a group, its topicList holds the
 * channel's articles, exposed as expandable children; the root keeps the groups in topicList and
 * also in titleList.
 */
package com.android.jsbcmasterapp.specialdetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.expandablerecycler.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailBean extends com.android.jsbcmasterapp.model.NewsListBean implements ExpandableListItem{
    public String shareThumbnail;
    public List<NewsListBean> topicList ;
    public List<NewsListBean> titleList ;

    /**
     * Creates titleList lazily, so it stays null when no group was added; the fragment checks for
     * that.
     */
    public void addTitle(NewsListBean group) {
        if(titleList==null){
            titleList=new ArrayList<>();
        }
        titleList.add(group);
    }

    @Override
    public List<?> getChildItemList() {
        return topicList;
    }

    private boolean mExpand = false;

    @Override
    public boolean isExpanded() {
        return mExpand;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpand = expanded;
    }

    @Override
    public void setParams(Bundle args, NewsListBean newsListBean) {
        // Adds the isImageTranslucentTheme flag to the arguments before delegating to the base
        // bean.
        args.putBoolean("isImageTranslucentTheme",true);
        super.setParams(args, newsListBean);
    }
}
