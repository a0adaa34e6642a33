/*
 * Binds at most three comments, each showing the author's avatar, name, like count, time, text and
 * a reply button, and handles the actions on each row. Tapping the like area sends a like through
 * HomBiz; on code 200 it marks the bean liked and rebinds. Tapping the row opens a CommentDialog
 * listing replies, and its delete callback removes that comment from list. The reply button opens
 * a ReplyDialog for a comment with no replies, or the login screen when not logged in, and the
 * reply list otherwise. Both dialogs receive globalId, so it should be assigned before rows are
 * clicked.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.CommentDialog;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.Timeutil;
import com.bumptech.glide.Glide;

import java.util.List;

public class CommentAdpater extends MyBaseAdapter {
    /**
     * Full comment list; only its first three entries are shown.
     */
    public List<CommentBean> list;
    /**
     * 评论的头像
     */
    public ImageView ic_head;
    /**
     * 评论人的昵称
     */
    public TextView nickname;
    /**
     * 传给回复弹框和回复列表的globalId
     */
    public String globalId;
    /**
     * 评论的点赞按钮
     */
    public ImageView icon_dianzan;
    /**
     * 点赞状态文字颜色有灰变红 ，区分是否点赞过
     */
    public TextView tv_prise;
    /**
     * 评论的评论时间
     */
    public TextView date;
    /**
     * 评论的评论内容
     */
    public TextView comment;
    /**
     * 评论的回复按钮
     */
    public TextView to_comment;
    /**
     * 点赞布局
     */
    public LinearLayout ll_dianzan;
    /**
     * 回复弹框列表
     */
    public CommentDialog commentDialog;
    /**
     * 回复弹框
     */
    private ReplyDialog replyDialog;

    public CommentAdpater(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        // Caps the row count: null gives 0, five comments give 3, two give 2.
        return list == null ? 0 : list.size() > 3 ? 3 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and their views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("comment_list_group_item"), null);
        }
        // The shared view fields are overwritten on every bind, so afterwards they point at the
        // latest bound row's views, not at a particular comment.
        ic_head = getView(convertView, Res.getWidgetID("ic_head"));
        nickname = getView(convertView, Res.getWidgetID("nickname"));
        ll_dianzan = getView(convertView, Res.getWidgetID("ll_dianzan"));
        icon_dianzan = getView(convertView, Res.getWidgetID("icon_dianzan"));
        tv_prise = getView(convertView, Res.getWidgetID("dianzan"));
        date = getView(convertView, Res.getWidgetID("date"));
        comment = getView(convertView, Res.getWidgetID("comment"));
        to_comment = getView(convertView, Res.getWidgetID("to_comment"));

        final CommentBean bean = list.get(position);

        // The default avatar shows while loading and when loading fails.
        Glide.with(context).load(bean.userAvatar).error(Res.getMipMapID("person_default")).placeholder(Res.getMipMapID("person_default")).into(ic_head);//头像
        if (!TextUtils.isEmpty(bean.userName)) {
            // For a name that Utils.isMobile accepts, keeps the first three characters and
            // everything from index 7 on. An 11-digit value becomes its first 3 digits, four
            // asterisks and its last 4, and the masked text is written back into the bean.
            if (Utils.isMobile(bean.userName)) {
                bean.userName = bean.userName.substring(0, 3) + "****" + bean.userName.substring(7, bean.userName.length());
            }
            nickname.setText(bean.userName);//昵称
        }
        // A zero count shows no number rather than 0.
        if (bean.likeCount == 0) {
            tv_prise.setText("");
        } else {
            tv_prise.setText("" + bean.likeCount);//点赞数
        }
        date.setText(Timeutil.getTime(bean.createTime));//时间
        comment.setText(bean.commentContent);//说啥
        Drawable drawable = context.getResources().getDrawable(Res.getMipMapID("icon_comment"));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable add = context.getResources().getDrawable(Res.getMipMapID("open"));
        add.setBounds(0, 0, add.getMinimumWidth(), add.getMinimumHeight());
        // With no replies the button reads just the reply label on a transparent background. With
        // replies it is prefixed by the count, for example 5 followed by the label, on a grey
        // rounded background.
        to_comment.setText(bean.replyCount == 0 ? context.getString(Res.getStringID("replay")) : bean.replyCount + context.getString(Res.getStringID("replay")));
        if (bean.replyCount == 0) {
            to_comment.setBackgroundColor(0X00000000);
        } else {
            to_comment.setBackground(Res.getDrawable("grey_textview_fill_radius_shape"));
        }

        // Icon and count colour follow isLiked, which prise sets after a successful request.
        if (bean.isLiked) {
            icon_dianzan.setImageResource(Res.getMipMapID("icon_like_on"));
            tv_prise.setTextColor(Res.getColor("red"));
        } else {
            icon_dianzan.setImageResource(Res.getMipMapID("icon_praise"));
            tv_prise.setTextColor(Res.getColor("prise_gray"));
        }

        //点赞
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment already liked is not sent again; the user only gets a toast.
                if (bean.isLiked) {
                    ToastUtils.showToast(context, "已点赞");
                } else {
                    prise(icon_dianzan, tv_prise, bean);
                }

            }
        });

        // Every row tap opens the reply list, whatever the reply count.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment(bean, position);//显示回复列表
            }
        });

        to_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.replyCount == 0) {//如果没有回复，点击事件为输入回复
                    if (Configs.isLogin(context)) {
                        showReplyDialog(bean);//显示回复弹框
                    } else {
                        // The login screen is started by class name within this app's package.
                        context.startActivity(new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    }
                } else {//如果有回复，点击事件为查看回复列表
                    showComment(bean, position);//显示回复列表
                }
            }
        });

        return convertView;
    }

    /**
     * 显示回复弹框
     *
     * @param bean
     */
    private void showReplyDialog(final CommentBean bean) {
        // The finish callback is empty, so nothing in this adapter changes after a reply is sent.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
            }
        });
        // globalId names the item commented on and commentId the comment being answered.
        replyDialog.globalId = globalId;
        replyDialog.commentId = bean.id;//回复哪条评论的
        replyDialog.show();
    }

    /**
     * Dismisses only the most recent reply dialog, and only when it is showing.
     */
    public void disMissDialog() {
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
    }

    /**
     * 显示回复列表
     *
     * @param bean
     * @param position
     */
    private void showComment(final CommentBean bean, final int position) {
        // A new dialog is built on every tap; the field keeps only the latest one.
        commentDialog = new CommentDialog(context, false);
        commentDialog.setDelete(new CommentDialog.OndeleteListener() {
            @Override
            public void delete() {
                // position is the one this row was bound with, so the comment at that index is
                // removed and the list rebinds, still capped at three rows.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        commentDialog.globalId = globalId;
        commentDialog.commentId = bean.id;
        commentDialog.show();
    }

    /**
     * 点赞
     *
     * @param icon
     * @param priseText
     * @param bean
     */
    private void prise(final ImageView icon, final TextView priseText, final CommentBean bean) {
        //点赞
        HomBiz.getInstance().prise(context, bean.globalId, bean.id, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean result) {
                // The server message is shown whatever the code, and only code 200 updates the
                // bean, for example a like count of 4 becomes 5. The icon and text views passed in
                // are not touched; the whole list rebinds from the bean.
                ToastUtils.showToast(context, msg);
                if(code == 200){
                    bean.isLiked = true;
                    bean.likeCount += 1;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 点击评论listener
     */
    public OnCommentListener commentListener;

    /**
     * Stores the listener in commentListener, which stays null until this is called.
     */
    public void setCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface OnCommentListener {
        /**
         * Receives a globalId and a commentId.
         */
        void comment(String globalId, String commentId);
    }
}
