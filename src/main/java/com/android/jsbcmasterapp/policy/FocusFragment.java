/*
 * Shows one page-by-page list of question items fetched through HomBiz.allPoliticsQuestion for the
 * type that newInstance stores in the fragment arguments. onCreateView finds the views, loads the
 * first page and then wires the listeners. Each load goes through initData, which picks one of
 * three states: a login prompt (type 2 without login), a no-network page, or a request whose
 * result is merged into the shared list that the NewsAdapter displays. A local broadcast with
 * action 109 makes every registered copy of this fragment reload its first page, and the fragment
 * registers for it until onDestroy.
 */
package com.android.jsbcmasterapp.policy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FocusFragment extends BaseFragment {
    private NewsAdapter newsAdapter;
    private XRecyclerView recyclerView;
    private LinearLayout ll_no_data,ll_no_net,ll_no_question;
    private RelativeLayout rl_unlogin;
    private TextView tv_reload, tv_login;
    private int type;

    /**
     * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds the
     * publishTime of the last item already shown.
     */
    private long orderIndex = 0;
    /**
     * Page size passed on every request; a load-more fetches up to 10 items older than orderIndex.
     */
    private int pageSize = 10;
    public static final int REQUEST_LOGIN = 1;
    /**
     * Backing list for the adapter; the adapter's list field is set to this same object, so
     * clearing or adding here changes what it shows after notifyDataSetChanged.
     */
    private ArrayList<NewsListBean> list = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData reads rl_unlogin, ll_no_net and the
        // adapter that initView sets up.
        View view = inflater.inflate(Res.getLayoutID("fragment_ask"), container, false);
        initView(view);
        initData(false);
        initListener();
        return view;
    }


    /**
     * The fragment must be created here, since initData reads "type" from getArguments() on every
     * load.
     */
    public static FocusFragment newInstance(int type) {
        FocusFragment newsFragment = new FocusFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    /**
     * isMore false reloads from the start and replaces the list; isMore true appends. Example:
     * with 10 items shown and the last one's publishTime T, a load-more sends orderIndex T and
     * pageSize 10, then appends whatever comes back.
     */
    public void initData(final boolean isMore) {
        type = getArguments().getInt("type");
        // Type 2 needs a logged-in user; every other type loads without login.
        if (Configs.isLogin(getActivity())||type!=2){
            rl_unlogin.setVisibility(View.GONE);
            // Offline: no request is made, the list is emptied and the no-network page with its
            // reload button is shown.
            if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
                refreshComplete(isMore);
                if (list != null && list.size() != 0) {
                    list.clear();
                    newsAdapter.list = list;
                    newsAdapter.notifyDataSetChanged();
                }
                ll_no_net.setVisibility(View.VISIBLE);
            } else {
                ll_no_net.setVisibility(View.GONE);
                // A load-more on an empty list falls back to cursor 0, which behaves like a
                // refresh request but still appends.
                if (isMore && list != null && !list.isEmpty()) {
                    orderIndex = list.get(list.size() - 1).publishTime;
                } else {
                    orderIndex = 0;
                }
                HomBiz.getInstance().allPoliticsQuestion(getActivity(), type, orderIndex, pageSize, new OnHttpRequestListener<List<NewsListBean>>() {
                    @Override
                    public void onResult(int code, String msg, List<NewsListBean> list) {
                        // Stops the refresh or load-more indicator before the result is handled,
                        // whatever it holds.
                        refreshComplete(isMore);
                        if (list != null && list.size() > 0) {
                            if (!isMore) {
                                FocusFragment.this.list.clear();
                            }
                            FocusFragment.this.list.addAll(list);
                            newsAdapter.list = FocusFragment.this.list;
                            newsAdapter.notifyDataSetChanged();
                            if (FocusFragment.this.list.size() > 0) {
                                setNoDataPage(View.GONE);
                            } else {
                                setNoDataPage(View.VISIBLE);
                            }
                        } else {
                            // An empty or null result during load-more leaves the list as it is;
                            // during refresh it clears the list and shows the empty page.
                            if (!isMore) {
                                if (FocusFragment.this.list != null && FocusFragment.this.list.size() != 0) {
                                    FocusFragment.this.list.clear();
                                    newsAdapter.list = FocusFragment.this.list;
                                    newsAdapter.notifyDataSetChanged();
                                }
                                setNoDataPage(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }else{
            // Logged out with type 2: old items are dropped, the empty page is hidden and the
            // login prompt takes its place.
            refreshComplete(isMore);
            if (list != null && list.size() != 0) {
                list.clear();
                newsAdapter.list = list;
                newsAdapter.notifyDataSetChanged();
            }
            setNoDataPage(View.GONE);
            rl_unlogin.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Ends the indicator that matches how the load started: the footer for load-more, the header
     * for pull-to-refresh.
     */
    private void refreshComplete(boolean isMore){
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    private void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false);
                // Action 109 reaches every receiver registered on this action, including this
                // fragment's own, so each one calls initData(false) in addition to the reload
                // above.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });
        tv_reload.setOnClickListener(v -> {
            initData(false);
        });
        tv_login.setOnClickListener(v -> {
            // The login screen is started from the parent fragment's activity with REQUEST_LOGIN,
            // so its result goes to that activity; this fragment must be nested inside a parent
            // fragment.
            getParentFragment().getActivity().startActivityForResult(new Intent().setClassName(getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), REQUEST_LOGIN);
        });
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
    }
    /**
     * Only action 109 triggers a first-page reload; any other value, including the default 0 for a
     * missing extra, is ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 109:
                    initData(false);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    private void initView(View view) {
        ll_no_data = view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_question = view.findViewById(Res.getWidgetID("ll_no_question"));
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));
        rl_unlogin = view.findViewById(Res.getWidgetID("rl_unlogin"));
        tv_login = view.findViewById(Res.getWidgetID("tv_login"));
        recyclerView = view.findViewById(Res.getWidgetID("xRecyclerView"));
        // Styles the login button from two drawable and colour pairs that are looked up by name.
        NewsHolderUtil.setFooterFilterColor(tv_login,Res.getDrawableID("red_empty_textview_circle_shape"), Res.getColor("main_red_light"),Res.getDrawableID("gray_empty_textview_circle_shape"), Res.getColor("list_news_source_light"));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        newsAdapter = new NewsAdapter(getActivity());
        // The adapter starts empty; its list is assigned only once a load or clear happens.
        recyclerView.setAdapter(newsAdapter);
    }
    /**
     * Type 2 uses the no-question empty page and every other type uses the generic no-data page.
     */
    private void setNoDataPage(int visibility){
        if (type==2){
            ll_no_question.setVisibility(visibility);
        }else{
            ll_no_data.setVisibility(visibility);
        }
    }
}
