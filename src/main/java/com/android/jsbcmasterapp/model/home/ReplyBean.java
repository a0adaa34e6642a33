/*
 * Plain data holder for one reply, with the same public fields as QuoteCommentBean plus an isLiked
 * flag and its own quoted comment.
 */
package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

public class ReplyBean extends BaseBean {
    public boolean isLiked;//是否被点赞
    public String globalId;
    public String id;
    public String uid;//评论人id
    public String userAvatar;//用户头像
    public String userName;
    public int pid;
    public String createTime;
    public String commentContent;
    public int replyCount;
    public int likeCount;
    public QuoteCommentBean quoteComment;
}
