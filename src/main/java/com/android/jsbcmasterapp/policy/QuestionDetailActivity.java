/*
 * Shows a paged news list filtered by the category and type passed in the launching Intent, titled
 * by its "title" extra. Pull-to-refresh, the reload button and the first load call
 * refreshData(false), which restarts from cursor 0. Load-more calls refreshData(true), which
 * continues from the last item's publishTime. Results from HomBiz replace or extend the single
 * list field the adapter points at, and the empty and offline panels are toggled to match.
 */
package com.android.jsbcmasterapp.policy;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.NetTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能：问政详情
 */
public class QuestionDetailActivity extends BaseCompatActivity {
    private XRecyclerView recyclerView;
    private LinearLayout ll_no_data;//没数据
    private LinearLayout ll_no_net;//没网络
    private TextView tv_reload, tv_title;
    private String title;
    /**
     * -1 is the default when the Intent lacks the extra, and it is passed to the request
     * unchanged.
     */
    private int category = -1, type = -1;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the publishTime of the last
     * loaded item.
     */
    private long orderIndex = 0;
    private int pageSize = 10;
    private NewsAdapter newsAdapter;
    /**
     * The adapter's list is set to this same instance after every change, so changes here are what
     * the adapter shows.
     */
    private ArrayList<NewsListBean> list = new ArrayList<>();

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_question_detail");
    }

    @Override
    protected void initViews() {
        ll_no_data = (LinearLayout) findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) findViewById(Res.getWidgetID("ll_no_net"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        tv_reload = (TextView) findViewById(Res.getWidgetID("tv_reload"));
        recyclerView = (XRecyclerView)findViewById(Res.getWidgetID("xRecyclerView"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsAdapter(this);
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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

    private void refreshData(final boolean isMore) {
        // Offline: the indicator is stopped, any loaded rows are dropped and the no-network panel
        // is shown, whatever isMore was.
        if (NetTools.getInstance().getNetworkState(this) == NetTools.NET_NONE){
            refreshComplete(isMore);
            if (list != null && list.size() != 0) {
                list.clear();
                newsAdapter.list = list;
                newsAdapter.notifyDataSetChanged();
            }
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        }
        ll_no_net.setVisibility(View.GONE);
        // Example: if the last item has publishTime 1500, a load-more sends orderIndex 1500, while
        // a refresh, or a load-more on an empty list, sends 0.
        if(isMore && list != null && !list.isEmpty()) {
            NewsListBean bean = list.get(list.size() - 1);
            orderIndex = bean.publishTime;
        } else {
            orderIndex = 0;
        }

        HomBiz.getInstance().QuestionDetailType(QuestionDetailActivity.this, orderIndex, pageSize, category, type, new OnHttpRequestListener<List<NewsListBean>>() {
            @Override
            public void onResult(int code, String msg,List<NewsListBean> list2) {
                // Stops whichever indicator started this request before the result is examined.
                refreshComplete(isMore);
                if (list2 != null && list2.size() > 0) {
                    // A refresh replaces the rows, while a load-more appends the new page after
                    // them.
                    if(!isMore) {
                        list.clear();
                    }
                    list.addAll(list2);
                    newsAdapter.list = list;
                    newsAdapter.notifyDataSetChanged();
                    if (list.size() > 0){
                        ll_no_data.setVisibility(View.GONE);
                    }else {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty or null page during load-more leaves the list untouched; during a
                    // refresh it clears the list and shows the no-data panel.
                    if (!isMore){
                        if (list != null && list.size() != 0){
                            list.clear();
                            newsAdapter.list = list;
                            newsAdapter.notifyDataSetChanged();
                        }
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Needs initViews to have run first, because tv_title and the adapter used by refreshData
        // are assigned there.
        title = getIntent().getStringExtra("title");
        category = getIntent().getIntExtra("category",-1);
        type = getIntent().getIntExtra("type",-1);
        tv_title.setText(title);
        refreshData(false);
    }

    /**
     * Ends the indicator that matches the request kind, pull-to-refresh or load-more.
     */
    private void refreshComplete(boolean isMore) {
        if (isMore){
            recyclerView.loadMoreComplete();
        }else {
            recyclerView.refreshComplete();
        }
    }

}
