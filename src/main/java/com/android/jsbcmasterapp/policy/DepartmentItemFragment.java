/*
 * Lists one department's questions beneath a header of its statistics. The id argument set by
 * newInstance selects the department, and getDepartmentDetail returns the received, handling and
 * handled counts, a score, and a page of questions. As in the question list, list is shared with
 * newsAdapter and the last item's publishTime is the paging cursor. initView must run before
 * initData because it reads the id and creates the header views that the callback fills.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.DepartmentDetailBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.NetTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

public class DepartmentItemFragment extends BaseFragment {
    private LinearLayout ll_no_data, ll_no_net;
    private XRecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    /**
     * Backing list shared by reference with newsAdapter.list; a refresh clears it, and every page
     * is appended to it.
     */
    private ArrayList<NewsListBean> list = new ArrayList<>();
    /**
     * Paging cursor: 0 for a first page, otherwise the publishTime of the last loaded item.
     */
    private long orderIndex = 0;
    private int pageSize = 10;
    private TextView tv_reload;
    private String id = "";
    private ScaleRatingBar ratingBar;
    private TextView tv_received,tv_handled,tv_solved;

    /**
     * Inflates fragment_department_item without attaching it; the container attaches the returned
     * view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Res.getLayoutID("fragment_department_item"), container, false);
    }

    /**
     * Stores the department id in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static DepartmentItemFragment newInstance(String id) {
        DepartmentItemFragment fragment = new DepartmentItemFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(false);
        initListener();
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        // Requires arguments, as set by newInstance; without them this line throws.
        id = bundle.getString("id");
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("xRecyclerView"));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        newsAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(newsAdapter);

        // The header is inflated without a parent and added as an XRecyclerView header placed
        // ahead of the question rows.
        View header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("header_department_item"), null);
        ratingBar = (ScaleRatingBar) header.findViewById(Res.getWidgetID("ratingBar"));
        tv_received = (TextView) header.findViewById(Res.getWidgetID("tv_received"));
        tv_handled = (TextView) header.findViewById(Res.getWidgetID("tv_handled"));
        tv_solved = (TextView) header.findViewById(Res.getWidgetID("tv_solved"));
        recyclerView.addHeaderView(header);
    }

    /**
     * Loads one page of this department. isMore=false restarts from cursor 0 and replaces the
     * list, and isMore=true appends. When offline it stops the spinner, empties the list and shows
     * the no-network view.
     */
    private void initData(final boolean isMore){
        if(NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE){
            refreshComplete(isMore);
            if (list == null || list.size() == 0) {
            } else {
                list.clear();
                newsAdapter.list = list;
                newsAdapter.notifyDataSetChanged();
            }
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        }else {
            ll_no_net.setVisibility(View.GONE);
        }

        // Example: if the last item has publishTime 5000, load-more sends 5000; a refresh, or a
        // load-more on an empty list, sends 0.
        if(isMore && list != null && !list.isEmpty()){
            orderIndex = list.get(list.size() -1).publishTime;
        }else {
            orderIndex = 0;
        }

        HomBiz.getInstance().getDepartmentDetail(getActivity(), id, orderIndex, pageSize, new OnHttpRequestListener<DepartmentDetailBean>() {
            @Override
            public void onResult(int code, String reason, DepartmentDetailBean result) {
                refreshComplete(isMore);
                // The header statistics update only when the page has questions; an empty question
                // list leaves them as they were.
                if(result != null && result.questionList != null && result.questionList.size() > 0){
                    if(!isMore){
                        list.clear();
                    }

                    // Maps received to tv_received, handling to tv_handled and handled to
                    // tv_solved.
                    tv_received.setText(String.valueOf(result.received));
                    tv_handled.setText(String.valueOf(result.handling));
                    tv_solved.setText(String.valueOf(result.handled));
                    ratingBar.setRating(result.score);

                    list.addAll(result.questionList);
                    newsAdapter.list = list;
                    newsAdapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }else {
                    //数据为空
                    if(!isMore){
                        if (list == null || list.size() == 0) {
                        } else {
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

    /**
     * Ends the load-more footer when paging, and the pull-refresh header otherwise.
     */
    private void refreshComplete(boolean isMore){
        if(isMore){
            recyclerView.loadMoreComplete();
        }else {
            recyclerView.refreshComplete();
        }
    }

    private void initListener() {
        // Refresh reloads only this department's page, with no broadcast, unlike the question list
        // screen.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });

        tv_reload.setOnClickListener(view -> {
            initData(false);
        });
    }
}
