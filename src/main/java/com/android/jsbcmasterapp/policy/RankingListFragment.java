/*
 * Shows the ranking from PolicyBiz.getRankingList in a pull-to-refresh list with no paging.
 * getLayoutId also builds the toolbar. onViewCreated then runs initView, initData and initListener
 * in that order, because initData needs the views and the adapter that initView creates. Every
 * load updates rankingList in place and notifies the adapter, which was built with that same list.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.policy.adapter.RankingListAdapter;
import com.android.jsbcmasterapp.policy.bean.RankingBean;
import com.android.jsbcmasterapp.utils.NetTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 问政投诉榜列表
 */
public class RankingListFragment extends BaseFragment{

    private LinearLayout ll_no_data;//没数据
    private LinearLayout ll_no_net;//没网络
    private TextView tv_reload;
    private XRecyclerView xRecyclerView;
    private int layout_id;
    private RankingListAdapter adapter;
    /**
     * Never reassigned: the adapter was built with this instance, so updates go through clear and
     * addAll.
     */
    private ArrayList<RankingBean> rankingList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this inflates title_layout into the bar center and
        // default_back_layout on the right.
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        layout_id = Res.getLayoutID("fragment_ranking_list");
        return layout_id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
    }

    private void initData() {
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE){
            // Offline: stops the refresh indicator, empties the list and shows the no-network
            // panel.
            refreshComplete(false);
            if (rankingList != null && rankingList.size() != 0) {
                rankingList.clear();
                adapter.notifyDataSetChanged();
            }
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        }
        ll_no_net.setVisibility(View.GONE);
        PolicyBiz.getInstance().getRankingList(getActivity(), new OnHttpRequestListListener<RankingBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<RankingBean> arrayList) {
                // getRankingList delivers null both for an empty "data" array and for a failed
                // request, so both show the no-data panel and keep any rows already on screen.
                refreshComplete(false);
                if (arrayList != null){
                    ll_no_data.setVisibility(View.GONE);
                    // Non-null means at least one ranking, since empty arrays arrive as null; the
                    // old rows are replaced, not appended.
                    rankingList.clear();
                    rankingList.addAll(arrayList);
                    adapter.notifyDataSetChanged();
                }else {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            // Left empty: the whole ranking comes in one response.
            @Override
            public void onLoadMore() {
            }
        });
        // The reload button repeats the full load, including the network check.
        tv_reload.setOnClickListener(view -> {
                initData();
        });
    }

    private void initView(View view) {
        ll_no_data  = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net  = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload  = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        xRecyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("xRecyclerView"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        adapter = new RankingListAdapter(getActivity(),rankingList);
        xRecyclerView.setAdapter(adapter);
        // tv_title and view_line come from BaseFragment and must exist by the time onViewCreated
        // runs.
        tv_title.setText(getResources().getString(Res.getStringID("ranking")));
        view_line.setVisibility(View.VISIBLE);
    }

    private void refreshComplete(boolean isMore) {
        if (isMore){
            xRecyclerView.loadMoreComplete();
        }else {
            xRecyclerView.refreshComplete();
        }
    }

}
