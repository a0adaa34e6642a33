/*
 * Shows the user's messages in a pull-to-refresh list that pages through UserBiz.getMessageList
 * using an orderindex cursor. If the screen is opened from a push with isPush set and the user is
 * not logged in, it starts login first and loads only when login returns RESULT_OK. After every
 * load result it broadcasts a request to hide the unread dot, and 3 seconds later it stores the
 * current time in seconds under "messagetime". Tapping a type 0 message opens the article it
 * refers to; any other message is marked read on the server and opens a comment dialog.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.user.MessageBean;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.user.adapter.MyMessageAdapter;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.CommentDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面
 */
public class MyMessageFragment extends BaseFragment implements MyMessageAdapter.OnItemClickListener {
    private ImageView iv_back;
    private XRecyclerView xRecyclerView;
    private LinearLayout ll_no_message;
    private LinearLayout ll_no_net;
    private TextView tv_reload;

    private MyMessageAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so the screen is updated by mutating this
     * list and then calling notifyDataSetChanged.
     */
    private ArrayList<NewsListBean> list = new ArrayList<>();
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the orderIndex of the last item
     * shown.
     */
    private long orderindex = 0;

    private List<MessageBean> localMessage = new ArrayList<>();

    private CommentDialog commentDialog;

    private boolean isPush = false;

    @Override
    protected int getLayoutId() {
        View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(view);
        View view1 = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(view1);
        return Res.getLayoutID("activity_my_message");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments bundle.
        isPush = getArguments().getBoolean("isPush", false);
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        xRecyclerView = view.findViewById(Res.getWidgetID("xRecyclerView"));
        ll_no_message = view.findViewById(Res.getWidgetID("ll_no_message"));
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyMessageAdapter(getActivity(), list);
        adapter.setOnItemClickListener(this);
        xRecyclerView.setAdapter(adapter);

        tv_title.setText("消息");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Pull-down refresh reloads from the first page, and load-more continues from the last
        // shown item.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData(false);
            }
        });
    }

    private void initData() {
        if (isPush) {//离线推送
            if (Configs.isLogin(getActivity())) {
                refreshData(false);
            } else {
                // Login is started by class name with request code 0, and onActivityResult reloads
                // the list when that returns RESULT_OK.
                startActivityForResult(new Intent().setClassName(getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
            }
        } else {
            refreshData(false);
        }

    }

    private void refreshData(final boolean isMore) {
        int netType = NetTools.getInstance().getNetworkState(getActivity());
        // With no network, the running indicator is stopped, any shown messages are cleared and
        // the no-network panel is shown, and no request is sent; tv_reload retries through the
        // same path.
        if (netType == NetTools.NET_NONE) {
            refreshComplete(isMore);
            if (list != null && list.size() != 0) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_no_net.setVisibility(View.GONE);
        }

        // For example, load-more with a last item whose orderIndex is 500 requests from 500. A
        // refresh, or load-more on an empty list, resets the cursor to 0.
        if (isMore && (list != null && !list.isEmpty())) {
            orderindex = list.get(list.size() - 1).orderIndex;
        } else {
            orderindex = 0;
        }

        UserBiz.getInstance().getMessageList(getActivity(), orderindex, 0, new OnHttpRequestListener<ArrayList<MessageBean>>() {
            @Override
            public void onResult(int status, String message, ArrayList<MessageBean> messageBeans) {
                // The refresh or load-more indicator is stopped and the dot-hiding broadcast is
                // sent for every result, whatever the status.
                refreshComplete(isMore);
                cancelCircle();
                if (messageBeans != null && messageBeans.size() > 0) {
                    if (!isMore) {
                        list.clear();
                    }
                    list.addAll(messageBeans);
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        ll_no_message.setVisibility(View.GONE);
                    } else {
                        ll_no_message.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty first page shows the no-message panel, while an empty load-more
                    // page leaves the screen as it is.
                    if (!isMore) {
                        ll_no_message.setVisibility(View.VISIBLE);
                    }
                }
                //延迟3s再更新时间
                final Context appContext = getActivity() != null ? getActivity().getApplicationContext() : null;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (appContext != null) {
                            Utils.saveLongData(appContext, "messagetime", System.currentTimeMillis() / 1000);
                        }
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the login started for a push, triggers a reload.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshData(false);
        }
    }

    /**
     * 隐藏圆点
     */
    private void cancelCircle() {
        if (getActivity() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getActivity()).
                sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", false));
    }

    private void refreshComplete(boolean isMore) {
        // Must stop the same indicator that started the load: loadMoreComplete for paging,
        // refreshComplete otherwise.
        if (isMore) {
            xRecyclerView.loadMoreComplete();
        } else {
            xRecyclerView.refreshComplete();
        }

    }

    @Override
    public void itemClick(final MessageBean bean) {
        // Type 0 messages are marked read only locally. An article bean of the class TypeUtils
        // maps to articleType is created by reflection, filled with the id and type, and routed.
        // Any failure is printed and swallowed.
        if (bean.messageType == 0) {
            bean.isRead = 1;
            adapter.notifyDataSetChanged();
            try {// 系统消息打开它所指的内容（MessageBean.Route 只用于推送打开消息列表）
                NewsListBean news = (NewsListBean) TypeUtils.getBean(bean.articleType).newInstance();
                news.globalId = bean.globalId;
                news.articleType = bean.articleType;
                news.Route(getActivity(), news);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // The server call's response is ignored, so bean.isRead is not changed locally for this
        // message type.
        setMessageRead(bean.messageId);//设置消息已读

        commentDialog = new CommentDialog(getActivity(), true);
        commentDialog.globalId = bean.getGlobalId();
        commentDialog.commentId = bean.extraId;
        // Because bean.isRead is not updated above, an unread message makes the list reload when
        // the dialog closes, which picks up the server's read state.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bean.isRead == 0) {
                    refreshData(false);
                }
            }
        });
        commentDialog.show();
    }

    /**
     * 设置消息已读
     */
    private void setMessageRead(long messageId) {
        // The callback is left empty, so the outcome of the mark-read request is ignored.
        UserBiz.getInstance().messageRead(getActivity(), messageId, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int status, String message, String extraMessage) {
            }
        });
    }
}
