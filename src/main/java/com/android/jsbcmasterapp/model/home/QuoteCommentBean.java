/*
 * Plain data holder for a quoted comment; unlike CommentBean and ReplyBean it does not extend
 * BaseBean.
 */
package com.android.jsbcmasterapp.model.home;

/**
 * 被引用的评论
 */
public class QuoteCommentBean {
    public String globalId;
    public String id;
    public String uid;//用户id
    public String userAvatar;//用户头像
    public String userName;//用户名称
    public int pid;//新闻id
    public String createTime;
    public String commentContent;
    public int replyCount;//回复数量
    public int likeCount;//点赞数量
}
