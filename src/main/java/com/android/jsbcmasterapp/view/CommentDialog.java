/*
 * Bottom-anchored dialog that shows one comment in a list header, with its replies below. It also
 * handles liking, deleting, reporting and replying. onCreate sizes the window, then runs
 * initViews, initListener and initData in that order, because the listeners and the loaded data
 * need the views found first. The caller sets commentId, and globalId for likes and replies,
 * before showing the dialog. Each reload, whether after a reply, on an adapter callback or from
 * the offline reload button, calls getData again, which refills the header and builds a new reply
 * adapter.
 */
package com.android.jsbcmasterapp.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.CommentDialogAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

public class CommentDialog extends Dialog {

    private Context context;

    /**
     * initData adds the offline layout into this container and shows it. The reload button hides
     * it again.
     */
    public LinearLayout ll_empty_view;

    private ListView listview_comment_dialog;

    private CommentDialogAdapter commentDialogAdapter;

    /**
     * Sent with like requests and copied into each reply dialog.
     */
    public String globalId;

    /**
     * Identifies the comment that is fetched, liked, deleted, replied to and reported. It must be
     * set before the dialog is shown.
     */
    public String commentId;

    /**
     * Only chooses which of two fixed title strings is shown.
     */
    private boolean isMessage;

    private TextView nickname;

    private ImageView ic_head;

    private TextView tv_content;

    private TextView tv_date;

    public OndeleteListener ondeleteListener;

    /**
     * Registers the callback that a successful delete fires just before the dialog dismisses
     * itself.
     */
    public void setDelete(OndeleteListener ondeleteListener) {
        this.ondeleteListener = ondeleteListener;
    }



    public CommentDialog(Context context, boolean isMessage) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.context = context;
        this.isMessage = isMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The gravity and full-width layout are applied to the window so the dialog spans the
        // screen width along the bottom edge.
        setContentView(Res.getLayoutID("comment_dialog"));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // This order is required: initListener attaches to views that initViews looks up, and
        // initData fills those views.
        initViews();
        initListener();
        initData();
    }

    private TextView tv_title;

    private ImageView icon_prise;

    private TextView tv_prise;

    private ImageView image_close;
    private TextView reply_edittext;

    private TextView tv_delete;

    private LinearLayout ll_prise;

    public TextView tv_send;

    private TextView tv_report;

    public ReportDialog reportDialog;

    private void initViews() {
        ll_empty_view = (LinearLayout) findViewById(Res.getWidgetID("ll_empty_view"));

        listview_comment_dialog = (ListView) findViewById(Res.getWidgetID("listview_comment_dialog"));

        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        image_close = (ImageView) findViewById(Res.getWidgetID("image_close"));
        reply_edittext = (TextView) findViewById(Res.getWidgetID("reply_edittext"));

        // The header is inflated on its own, so its children are found on this view and not
        // through the dialog's findViewById. It only joins the hierarchy once it is added to the
        // list.
        View commentDialogHeader = LayoutInflater.from(context).inflate(Res.getLayoutID("comment_dialog_header"), null);

        // tv_send belongs to the dialog layout, not to the header.
        tv_send = (TextView) findViewById(Res.getWidgetID("tv_send"));
        tv_delete = (TextView) commentDialogHeader.findViewById(Res.getWidgetID("tv_delete"));
        ic_head = (ImageView) commentDialogHeader.findViewById(Res.getWidgetID("ic_head"));
        nickname = (TextView) commentDialogHeader.findViewById(Res.getWidgetID("nickname"));
        ll_prise = (LinearLayout) commentDialogHeader.findViewById(Res.getWidgetID("ll_dianzan"));
        icon_prise = (ImageView) commentDialogHeader.findViewById(Res.getWidgetID("icon_prise"));
        tv_prise = (TextView) commentDialogHeader.findViewById(Res.getWidgetID("tv_prise"));
        tv_content = (TextView) commentDialogHeader.findViewById(Res.getWidgetID("tv_content"));
        tv_date = (TextView) commentDialogHeader.findViewById(Res.getWidgetID("tv_date"));
        tv_report = (TextView) commentDialogHeader.findViewById(Res.getWidgetID("tv_report"));

        tv_send.setBackgroundResource(Res.getDrawableID("send_shape"));


        // Added here, before getData sets any adapter, so the comment header sits above the reply
        // rows.
        listview_comment_dialog.addHeaderView(commentDialogHeader);

        Utils.setDrawable(context,0,tv_report,Res.getMipMapID("icon_report"));

        if(isMessage)
        {
            tv_title.setText("详情");
        }else{
            tv_title.setText("回复评论");
        }
    }

    private KeyboardWatcher keyboardWatcher;

    private ReplyDialog replyDialog;

    private void initListener() {
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report();
            }
        });

        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to the login screen, which is started by
                // class name, and no reply dialog opens.
                if(Configs.isLogin(context))
                {
                    showReplyDialog();
                }else{

                    Intent intent = new Intent(); intent.setClassName(context.getPackageName(),"com.android.jsbcmasterapp.user.activity.LoginActivity");
                    context.startActivity(intent);
                }

            }
        });

        // When the soft keyboard hides, the most recent reply dialog is dismissed, so closing the
        // keyboard also closes the reply input.
        keyboardWatcher = KeyboardWatcher.get().init(context, getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean show, int heightDiff) {

                if (!show) {
                    if(replyDialog!=null)
                    {
                        replyDialog.dismiss();
                    }
                }
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });

        ll_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prise();
            }
        });
    }

    /**
     * Sends a like with type 0 and shows the server message whatever the result. On code 200 it
     * marks the comment as liked and shows likeCount + 1, so a count of 5 from the last load
     * displays 6. likeCount itself is left unchanged.
     */
    private void prise() {
        HomBiz.getInstance().prise(context, globalId, commentId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
                ToastUtils.showToast(context,msg);
                if(code == 200)
                {
                    icon_prise.setImageResource(Res.getMipMapID("icon_like_on"));
                    tv_prise.setTextColor(Res.getColor("red"));
                    tv_prise.setText((likeCount+1)+"");
                }
            }
        });
    }

    /**
     * Shows the server message whatever the result. Only on code 200 does it notify the delete
     * listener and then dismiss.
     */
    private void delete() {
        HomBiz.getInstance().deleteComment(context, commentId, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
                ToastUtils.showToast(context,msg);
                if(code == 200)
                {
                    if(ondeleteListener!=null)
                    {
                        ondeleteListener.delete();
                    }

                    dismiss();
                }
            }
        });

    }

    /**
     * A new reply dialog is built for each tap. Its finish callback reruns initData so the new
     * reply appears.
     */
    private void showReplyDialog() {

        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
             initData();
            }
        });

        replyDialog.globalId = globalId;
        replyDialog.commentId = commentId;


        replyDialog.show();
    }

    /**
     * The report dialog receives only commentId.
     */
    private void report() {
        reportDialog = new ReportDialog(context);
        reportDialog.commentId = commentId;

        reportDialog.show();
    }

    /**
     * A network state of 0 is treated as offline. The no-network layout with a reload button is
     * then shown in ll_empty_view; otherwise the comment is fetched at once.
     */
    private void initData() {

        int state = NetTools.getInstance().getNetworkState(context);
        if (state == 0) {
            View backgroundView = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            LinearLayout ll_no_net = (LinearLayout) backgroundView.findViewById(Res.getWidgetID("ll_no_net"));
            TextView tv_reload = (TextView) backgroundView.findViewById(Res.getWidgetID("tv_reload"));

            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network is checked again on each tap. While still offline it only shows
                    // a toast; otherwise it hides the offline view and fetches.
                    int state = NetTools.getInstance().getNetworkState(context);
                    if (state == 0) {
                        ToastUtils.showToast(context, "无网络");
                    } else {
                        ll_empty_view.setVisibility(View.GONE);
                        getData();
                    }
                }
            });

            ll_no_net.setVisibility(View.VISIBLE);
            ll_empty_view.addView(backgroundView);
            ll_empty_view.setVisibility(View.VISIBLE);
        } else {
            getData();
        }

    }

    /**
     * The like count from the last successful load. prise bases its displayed count on it.
     */
    public int likeCount;

    private void getData() {
        HomBiz.getInstance().commentDetail(context, commentId, new OnHttpRequestListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, CommentBean commentBean) {

                // A null bean updates nothing and shows no message. The result code is not
                // consulted here.
                if(commentBean !=null)
                {

                    Glide.with(context).load(commentBean.userAvatar).error(Res.getMipMapID("person_default")).
                            placeholder(Res.getMipMapID("person_default")).into(ic_head);

                    nickname.setText(commentBean.userName);
                    likeCount = commentBean.likeCount;
                    tv_prise.setText(commentBean.likeCount+"");
                    tv_date.setText(Timeutil.getTime(commentBean.createTime));
                    tv_content.setText(commentBean.commentContent);



                    // The icon and count color reflect the server's liked flag. prise sets the
                    // same liked look after a successful like.
                    if(commentBean.isLiked)
                    {
                        icon_prise.setImageResource(Res.getMipMapID("icon_like_on"));
                        tv_prise.setTextColor(Res.getColor("red"));
                    }else{
                        icon_prise.setImageResource(Res.getMipMapID("icon_praise"));
                        tv_prise.setTextColor(Res.getColor("prise_gray"));
                    }

                    // Exactly one of delete and report is visible, depending on whether the server
                    // allows this user to delete the comment.
                    if(commentBean.canDelete)
                    {
                        tv_delete.setVisibility(View.VISIBLE);
                        tv_report.setVisibility(View.GONE);
                    }else{
                        tv_report.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.GONE);
                    }


                    // A fresh adapter is built on every load. Its finish callback reloads the
                    // whole dialog through initData.
                    commentDialogAdapter = new CommentDialogAdapter(context, new CommentDialogAdapter.OnfinishListener() {
                        @Override
                        public void finishUpdata() {
                            initData();
                        }
                    });

                    // The reply list is assigned before setAdapter, so the first layout pass
                    // already sees it.
                    commentDialogAdapter.replyList = commentBean.replyList;

                    listview_comment_dialog.setAdapter(commentDialogAdapter);

                }
            }
        });
    }


    public interface  OndeleteListener{
        void delete();
    }
}
