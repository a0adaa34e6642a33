/*
 * Holds one message's full detail as public fields: counts, flags and display text, plus its
 * handling steps as a ProgressBean list and its attached images as a PhotoBean list.
 */
package com.android.jsbcmasterapp.policy.bean;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;

//留言详情
public class PoliticsDetailBean extends BaseBean {

    public String globalId;
    public int isShow;
    public String content;
    public int type;
    public int category;
    public int status;
    public int allowComment;
    public int allowLike;
    public int score;
    public int likeCount;
    public int isLiked;
    public int commentCount;
    public String title;
    public String nickName;
    public String createTime;
    public String categoryName;
    public String typeName;
    public int isOwn;
    public ArrayList<ProgressBean> progressList;
    public ArrayList<PhotoBean> photos;
}
