/*
 * Shows the paged comment list for one globalId and lets a logged-in user reply. getComment
 * fetches a page through HomBiz.commentList. It replaces the held list on a fresh load and appends
 * on load-more, then hands the result to the adapter and toggles the empty panel. Pull-to-refresh,
 * the adapter's update callback and a finished reply all reload page 1. Tapping the reply box
 * opens a ReplyDialog when logged in, otherwise LoginActivity. Closing the keyboard dismisses the
 * dialog.
 */
package com.android.jsbcmasterapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.CommentListAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页
 */
public class CommentListFragment extends BaseFragment implements XRecyclerView.LoadingListener, CommentListAdapter.OnUpdateListener {
    private  XRecyclerView comment_recyclerView;
    private TextView tv_send,reply_edittext,tv_reload;
    private  LinearLayout ll_no_net,ll_no_data;
    private ImageView iv_back;
    private CommentListAdapter commentListAdapter;
    /**
     * 1-based page cursor; only load-more advances it, and only when comments are already held.
     */
    public int pageIndex = 1;
    private String globalId;

    private List<CommentBean> mlist;

    /**
     * globalId identifies the content whose comments are listed; it is sent with every fetch and
     * handed to the reply dialog.
     */
    @SuppressLint("ValidFragment")
    public CommentListFragment(String globalId){
        this.globalId = globalId;
    }
    @Override
    protected int getLayoutId() {
        // Besides returning the layout id, this adds the title and back views to the bar, so the
        // base class must call it while building the bar.
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        if (view_line != null){
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("comment_list_activity");
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private  void initViews(View view){
        tv_send = (TextView) view.findViewById(Res.getWidgetID("tv_send"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        tv_reload= (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        reply_edittext = (TextView) view.findViewById(Res.getWidgetID("reply_edittext"));
        iv_back = (ImageView) view.findViewById(Res.getWidgetID("iv_back"));
        // tv_title comes from the base fragment and is set only when present.
        if (tv_title != null){
            tv_title.setText("评论");
            tv_title.setTextColor(Res.getColor("list_news_title_light"));
            tv_title.setTextSize(20);
        }
        comment_recyclerView = (XRecyclerView) getView(view, Res.getWidgetID("comment_recyclerView"));
        ViewTool.setListviewStyleVertical(getActivity(), comment_recyclerView);
        commentListAdapter = new CommentListAdapter(getActivity());
        // Registering this fragment lets the adapter trigger update(), which reloads page 1.
        commentListAdapter.updateListener=CommentListFragment.this;
        reply_edittext.setBackgroundResource(Res.getDrawableID("reply_edittext"));
        comment_recyclerView.setAdapter(commentListAdapter);
        comment_recyclerView.setLoadingListener(this);
        reply_edittext.setBackgroundResource(Res.getDrawableID("newreply_text"));
    }
    private ReplyDialog replyDialog;
    private KeyboardWatcher keyboardWatcher;
    private  void initListener(){
        // Dismisses the reply dialog whenever the keyboard reports closed, keeping the two in
        // step.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean isOpen, int keyboardHeight) {
                if (!isOpen && replyDialog!=null){
                    replyDialog.dismiss();
                }
            }
        });
        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Configs.isLogin(getActivity())){
                    // The dialog is created once and reused; globalId is reassigned before every
                    // show.
                    if(replyDialog==null){
                        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
                            @Override
                            public void finish() {
                                // After a reply is posted the empty panel is hidden and page 1 is
                                // reloaded so the new comment appears.
                                ll_no_data.setVisibility(View.GONE);
                                getComment(false);
                            }
                        });
                    }
                    replyDialog.globalId=globalId;
                    replyDialog.show();
                }else {
                    // LoginActivity is started by class name, so the string must match its package
                    // and class exactly.
                    startActivity(new Intent().setClassName(getActivity().getPackageName(), "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    redirectTransition();
                }
            }
        });

    }
    private  void initData(){

        // Network state is checked only here. The reload button checks again and fetches page 1
        // only once a connection exists.
        if (NetTools.getInstance(). getNetworkState(getActivity())==NetTools.NET_NONE){
            ll_no_net.setVisibility(View.VISIBLE);
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetTools.getInstance(). getNetworkState(getActivity())==NetTools.NET_NONE){
                        ToastUtils.showToast(getActivity(),"无网络");
                        return;
                    }
                    ll_no_net.setVisibility(View.GONE);
                    getComment(false);
                }
            });
        }else {
            getComment(false);
        }
    }
    private void getComment(final boolean isMore){
        // Example: after the first load pageIndex is 1, and a load-more with comments held
        // requests page 2. If the list is null or empty, load-more falls back to page 1.
        if (isMore && mlist != null && !mlist.isEmpty()) {
            pageIndex++;
         } else {
            pageIndex = 1;
        }
        HomBiz.getInstance().commentList(getActivity(),globalId,pageIndex,1, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int id, String msg, ArrayList<CommentBean> list) {
                // Stops whichever indicator started this request: the load-more footer or the
                // refresh header.
                if (isMore) {
                    comment_recyclerView.loadMoreComplete();
                } else {
                    comment_recyclerView.refreshComplete();
                }
                if (isMore) {
                    if (mlist == null) {
                        mlist = new ArrayList<>();
                    }
                    // Appends the new page to the held comments.
                    mlist.addAll(list);
                } else {
                    // A fresh load replaces the held list with the callback's list as is, which
                    // may be null; the empty panel below covers both null and empty.
                    mlist = list;
                }
                if (mlist!=null && mlist.size()>0){
                    ll_no_data.setVisibility(View.GONE);
                }else {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
                commentListAdapter.setData(mlist);
            }
        });
    }

    @Override
    public void onRefresh() {
        getComment(false);
    }

    @Override
    public void onLoadMore() {
        getComment(true);
    }

    @Override
    public void update() {
        getComment(false);
    }
}
