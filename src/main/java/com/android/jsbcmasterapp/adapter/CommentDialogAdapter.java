/*
 * Binds a list of ReplyBean items to list rows, showing avatar, name, like count, content, time
 * and an optional quoted comment. Tapping the like area sends a like request through HomBiz. On
 * status 200 the bean is updated and the whole list is redrawn. Tapping the reply label opens a
 * ReplyDialog, but only for a logged-in user. When that dialog finishes, the owner is notified
 * through OnfinishListener.finishUpdata.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.home.ReplyBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.Timeutil;
import com.bumptech.glide.Glide;

import java.util.List;

public class CommentDialogAdapter extends MyBaseAdapter {
    private ImageView ic_head;
    private LinearLayout ll_report;
    private LinearLayout ll_prise;
    private ImageView icon_prise;
    private TextView tv_prise;
    private TextView tv_report;
    private TextView nickname;
    private TextView tv_date;
    private TextView tv_content;
    private TextView tv_report_content;
    private TextView tv_report_date;
    /**
     * Rows shown by getView; it is assigned from outside, and while it is null getCount reports
     * zero rows.
     */
    public List<ReplyBean> replyList;
    /**
     * Holds the most recently opened reply dialog; each tap on a reply label creates a new one.
     */
    private ReplyDialog replyDialog;
    /**
     * Told through finishUpdata when a ReplyDialog opened from any row finishes.
     */
    public OnfinishListener onfinishListener;


    public CommentDialogAdapter(Context context, OnfinishListener onfinishListener) {
        super(context);
        this.onfinishListener = onfinishListener;
    }

    @Override
    public int getCount() {
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one and inflates the layout, looked up by
        // name through Res, only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("comment_dialog_item"), null);
        }
        final ReplyBean replyBean = replyList.get(position);
        // These view fields are reassigned on every call, so after binding they refer to the views
        // of the row bound last.
        ic_head = (ImageView) getView(convertView, Res.getWidgetID("ic_head"));
        nickname = (TextView) getView(convertView, Res.getWidgetID("nickname"));
        ll_prise = (LinearLayout) getView(convertView, Res.getWidgetID("ll_prise"));
        icon_prise = (ImageView) getView(convertView, Res.getWidgetID("icon_prise"));
        tv_prise = (TextView) getView(convertView, Res.getWidgetID("tv_prise"));
        tv_content = (TextView) getView(convertView, Res.getWidgetID("tv_content"));
        ll_report = (LinearLayout) getView(convertView, Res.getWidgetID("ll_report"));
        tv_report_content = (TextView) getView(convertView, Res.getWidgetID("tv_report_content"));
        tv_report_date = (TextView) getView(convertView, Res.getWidgetID("tv_report_date"));
        tv_date = (TextView) get(convertView, Res.getWidgetID("tv_date"));
        tv_report = (TextView) getView(convertView, Res.getWidgetID("tv_report"));
        Glide.with(context)
                .load(replyBean.userAvatar)
                .error(Res.getMipMapID("person_default"))
                .placeholder(Res.getMipMapID("person_default"))
                .into(ic_head);
        nickname.setText(replyBean.userName);
        // A zero count shows no number, so only the icon is visible.
        if (replyBean.likeCount == 0) {
            tv_prise.setText("");
        } else {
            tv_prise.setText("" + replyBean.likeCount);
        }
        tv_content.setText(replyBean.commentContent);
        tv_date.setText(Timeutil.getTime(replyBean.createTime));
        // Both branches set the icon and the text colour, so a recycled row never keeps the
        // previous row's liked state.
        if (replyBean.isLiked){
            icon_prise.setImageResource(Res.getMipMapID("icon_like_on"));
            tv_prise.setTextColor(Res.getColor("red"));
        }else {
            icon_prise.setImageResource(Res.getMipMapID("icon_praise"));
            tv_prise.setTextColor(Res.getColor("prise_gray"));
        }
        // A quoted comment is shown in its own block; otherwise the block is hidden, which also
        // resets recycled rows.
        if (replyBean.quoteComment != null){
            // The text is built from the reply word, then the quoted author tag, then the quoted
            // content; only the tag is coloured.
            String sss = "@" + replyBean.quoteComment.userName + ": ";
            String s1 = "回复" + sss;
            String sss1 = s1 + replyBean.quoteComment.commentContent;

            SpannableStringBuilder builder = new SpannableStringBuilder(sss1);

            ForegroundColorSpan span = new ForegroundColorSpan(Res.getColor("builder_color"));
            int i;
            // Scans from the end and cuts the string before each match, so the loop stops once no
            // earlier tag remains. Example: author A and content hi give a tag of length 4 and the
            // text 回复@A: hi. The match is at 2, so the span covers 2 to 6, and the remaining 回复
            // has no match.
            while ((i = sss1.lastIndexOf(sss)) > -1 ){
                builder.setSpan(span,i,i+sss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sss1 = sss1.substring(0,i);
            }
            tv_report_content.setText(builder);
            tv_report_date.setText(Timeutil.getTime(replyBean.quoteComment.createTime));
            ll_report.setVisibility(View.VISIBLE);
        }else {
            ll_report.setVisibility(View.GONE);
        }
                // The handler reads the bean captured for this position. An already liked reply
                // only shows the already-liked toast and sends no request.
                ll_prise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyBean.isLiked){
                            ToastUtils.showToast(context,"已点赞");
                        }else {
                            prise(icon_prise,tv_prise,replyBean);
                        }
                    }
                });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying requires a login; otherwise a toast asks the user to log in first and
                // no dialog opens.
                if(!Configs.isLogin(context)){
                    ToastUtils.showToast(context,"请先登录");
                    return;
                }
                /**
                 * 跳转到回复
                 */
                replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
                    @Override
                    public void finish() {
                        if(onfinishListener != null){
                            onfinishListener.finishUpdata();
                        }
                    }
                });
                // The dialog is given the item, the comment id and the author being answered
                // before it is shown.
                replyDialog.globalId = replyBean.globalId;
                replyDialog.commentId = replyBean.id;
                replyDialog.replyName = replyBean.userName;
                replyDialog.show();
            }
        });
        return convertView;
    }

    /**
     * Sends the like request through HomBiz with the item's globalId and the reply's id, and
     * toasts the server message whatever the status. Only status 200 marks the bean liked and adds
     * one to its count. notifyDataSetChanged then rebinds the rows from the beans.
     */
    private void prise(final ImageView icon_dianzan, final TextView tv_prise, final ReplyBean bean ) {
                HomBiz.getInstance().prise(context, bean.globalId, bean.id, 0,
                        new OnHttpRequestListener<BaseBean>() {
                            @Override
                            public void onResult(int status, String msg, BaseBean obj) {
                                ToastUtils.showToast(context, msg);
                                if (status == 200) {
                                    bean.isLiked = true;
                                    bean.likeCount += 1;
                                    icon_dianzan.setImageResource(Res.getMipMapID("icon_like_on"));
                                    tv_prise.setTextColor(Res.getColor("red"));
                                    tv_prise.setText(bean.likeCount + "");
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
    /**
     * Implemented by the owner to react when a ReplyDialog opened from a row finishes.
     */
    public interface OnfinishListener{
        void finishUpdata();
    }
}
