/*
 * Plain data holder for one recommended article, extending BaseBean and having no logic.
 * thumbnailsJson is a list of strings, and showType, isTop, orderIndex and articleType are ints.
 */
package com.android.jsbcmasterapp.modules.news.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class RecommendArticlesBean extends BaseBean {

    public List<String> thumbnailsJson;
    public String globalId;
    public String extraId;
    public String title;
    public String footer;
    public String publishTime;
    public String articleFrom;
    public String summary;
    public int showType;
    public int isTop;
    public int orderIndex;
    public int articleType;
}
