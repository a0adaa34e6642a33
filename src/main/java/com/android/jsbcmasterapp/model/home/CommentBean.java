/*
 * Plain data holder for one comment, with public fields only; it can carry one quoted comment and
 * a list of ReplyBean replies from the same package.
 */
package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class CommentBean extends BaseBean{
    public boolean isLiked;
    public boolean canReport;
    public boolean canDelete;
    public String globalId;
    public String id;
    public String uid;//评论人id
    public String userAvatar;//用户头像
    public String userName;//用户名称
    public int pid;//新闻id
    public long createTimeStamp;//评论时间戳
    public String createTime;//评论时间
    public String commentContent;//评论内容
    public int replyCount;//回复数量
    public int likeCount;//点赞数量
    public QuoteCommentBean quoteComment;
    /**
     * Not initialized here, so it is null until something assigns it.
     */
    public List<ReplyBean> replyList;
}
