/*
 * Shows a paged, pull-to-refresh list of question items from HomBiz.allPoliticsQuestion, under a
 * header of entry points (ask, departments, ranking, my questions) and a count badge filled by
 * getStatusChange. onViewCreated reads the isShow and title arguments, binds views, loads the
 * first page, fetches the badge and then wires listeners, so initViews must run before anything
 * touches the views. The list field is the one backing store shared with newsAdapter, and the
 * publishTime of its last item is the cursor for the next page. A local broadcast with action 109
 * reloads the list and badge, and dragging the list slides the header away or back.
 */
package com.android.jsbcmasterapp.policy;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

public class AskPoliticsFragment extends BaseFragment{
    private XRecyclerView recyclerView;
    private LinearLayout ll_header,ll_ask_question,ll_department_type,ll_ranking;
    private RelativeLayout ll_my_question;
    private TextView tv_reload,tv_update_num;
    private LinearLayout ll_no_data, ll_no_net;
    private NewsAdapter newsAdapter;
    /**
     * Passed unchanged as the type argument of every allPoliticsQuestion call; nothing in this
     * class changes it.
     */
    private int type = 1;
    /**
     * Backing list shared by reference with newsAdapter.list: a refresh clears it, and every page
     * is appended to it.
     */
    private ArrayList<NewsListBean> list = new ArrayList<>();
    /**
     * Paging cursor sent with each request: 0 for a first page, otherwise the publishTime of the
     * last loaded item.
     */
    private long orderIndex = 0;
    private int pageSize = 10;
    /**
     * Overwritten from the isShow argument in onViewCreated; true shows the toolbar and its
     * divider line, false hides the toolbar.
     */
    public boolean isShow = true;
    private String title;
    /**
     * Raw screen Y where the current drag started; 0 means no start point is recorded, which
     * ACTION_UP restores.
     */
    private float startY;

    /**
     * Whether the header is currently shown, so each drag direction starts its animation only once
     * until the direction reverses.
     */
    private boolean isVisible = true;
    private int layout_id;

    /**
     * Installs the centred title view and the right-side back view into the base toolbar before
     * returning the content layout; the title text itself is set later in initViews, once the
     * arguments are read.
     */
    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        layout_id = Res.getLayoutID("fragment_new_ask_politics");
        return layout_id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle, otherwise this line throws; a
        // missing isShow key reads as false and hides the toolbar.
        Bundle bundle = getArguments();
        isShow = bundle.getBoolean("isShow");
        title = bundle.getString("title");
        // Order matters: the views and adapter must exist before initData and getStatusChange
        // write to them, and before initListener attaches listeners.
        initViews(view);
        initData(false);
        getStatusChange();
        initListener();
    }

    private void initViews(View view) {
        ll_header = (LinearLayout) view.findViewById(Res.getWidgetID("ll_header"));
        ll_ask_question = (LinearLayout) view.findViewById(Res.getWidgetID("ll_ask_question"));
        ll_department_type = (LinearLayout) view.findViewById(Res.getWidgetID("ll_department_type"));
        ll_ranking = (LinearLayout) view.findViewById(Res.getWidgetID("ll_ranking"));
        ll_my_question = (RelativeLayout) view.findViewById(Res.getWidgetID("ll_my_question"));
        tv_update_num = (TextView) view.findViewById(Res.getWidgetID("tv_update_num"));
        NewsHolderUtil.setBackgroundFilterColor(tv_update_num,Res.getDrawableID("circle_shape"),Res.getDrawableID("circle_gray_shape"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("xRecyclerView"));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        newsAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(newsAdapter);

        // A null or empty title leaves tv_title as it is.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        // linear_bar may be absent; when it is hidden, view_line is left untouched.
        if(linear_bar != null){
            if(isShow){
                linear_bar.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }else {
                linear_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one page. isMore=false replaces the list starting from cursor 0, and isMore=true
     * appends the page after the last loaded item. When offline it stops the spinner, empties the
     * list and shows the no-network view without making a request.
     */
    private void initData(final boolean isMore){
        if(NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE){
            refreshComplete(isMore);
            // Offline, the list is cleared rather than kept, so stale items never sit behind the
            // no-network view.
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

        // Example: if the last item has publishTime 5000, load-more sends orderIndex 5000; a
        // refresh, or a load-more on an empty list, sends 0.
        if(isMore && list != null && !list.isEmpty()){
            orderIndex = list.get(list.size() -1).publishTime;
        }else {
            orderIndex = 0;
        }

        HomBiz.getInstance().allPoliticsQuestion(getActivity(), type, orderIndex, pageSize, new OnHttpRequestListener<List<NewsListBean>>() {
            @Override
            public void onResult(int code, String reason, List<NewsListBean> result) {
                // Stops the pull or load-more indicator first, so it ends on data, empty and
                // failed results alike.
                refreshComplete(isMore);
                if(result != null && result.size() > 0){
                    // Only a refresh clears before appending; load-more keeps the earlier pages.
                    if(!isMore){
                        list.clear();
                    }
                    list.addAll(result);
                    // Re-assigns the same reference, so the adapter keeps reading the shared
                    // backing list.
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
     * Ends whichever XRecyclerView indicator started this load: the load-more footer when paging,
     * the pull-refresh header otherwise.
     */
    private void refreshComplete(boolean isMore){
        if(isMore){
            recyclerView.loadMoreComplete();
        }else {
            recyclerView.refreshComplete();
        }
    }

    private void initListener() {
        // Reload retries both the list and the badge count.
        tv_reload.setOnClickListener(view -> {
            initData(false);
            getStatusChange();
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false);
                // Broadcasts action 109 after reloading; this fragment's own localReceiver also
                // hears it and calls initData(false) and getStatusChange.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));

        ll_ask_question.setOnClickListener(view -> {
            // Asking requires a logged-in user; otherwise the login screen is opened by its class
            // name instead of SubmitQuestionActivity.
            if(Configs.isLogin(getActivity())){
                getActivity().startActivity(new Intent(getActivity(), SubmitQuestionActivity.class));
            }else {
                getActivity().startActivity(new Intent().setClassName(getActivity().getPackageName(), "com.android.jsbcmasterapp.user.activity.LoginActivity"));
            }
        });

        ll_department_type.setOnClickListener(view ->  {
            startActivity(new Intent(getActivity(), DepartmentActivity.class));
        });

        ll_ranking.setOnClickListener(view ->  {
            startActivity(new Intent(getActivity(), RankingListActivity.class));
        });

        ll_my_question.setOnClickListener(view ->  {
            startActivity(new Intent(getActivity(), MyQuestionActivity.class));
        });

        // Watches vertical drags on the list to collapse or restore the header; it returns false
        // so the list still receives and scrolls with every event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The header's measured height is read on each event and used as the full slide
                // distance.
                float height = ll_header.getMeasuredHeight();//获取视图的尺寸
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();//记录第一个位置
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If no start point was recorded since the last ACTION_UP, the first move
                        // becomes the start point.
                        if (startY == 0) {
                            //起点已复位时重新记录起点
                            startY = event.getRawY();
                        }
                        float endY = event.getRawY();//移动中的位置
                        float distance = endY - startY;
                        // A ±5 px dead zone ignores jitter. Example: start 800, finger at 790
                        // gives -10, an upward drag that hides the header; at 810 it gives +10 and
                        // shows it again.
                        if (distance < -5) {
                            if (isVisible) {
                                // 0→1 animates hiding; the reverse 1→0 below restores the header.
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                                setValueAnimator(valueAnimator, height);
                                isVisible = false;
                            }
                        } else if (distance > 5) {
                            if (!isVisible) {
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
                                setValueAnimator(valueAnimator, height);
                                isVisible = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        startY = 0;//起点位置复位
                        break;
                }
                return false;//不消费触摸事件
            }
        });
    }

    /**
     * Drives ll_header from the animator's 0..1 value: topMargin = -value*height slides it up by
     * up to its full height, and alpha = 1-value fades it. For example, height 200 at value 0.5
     * gives topMargin -100 and alpha 0.5. The cast requires ll_header's parent to be a
     * LinearLayout.
     */
    private void setValueAnimator(ValueAnimator valueAnimator, float height) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_header.getLayoutParams();
                layoutParams.topMargin = (int) (-currentValue * height);
                ll_header.setLayoutParams(layoutParams);
                ll_header.setAlpha(1 - currentValue);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Only action 109 is handled; a missing extra reads as 0 and is ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 109:
                    initData(false);
                    getStatusChange();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Undoes the registration made in initListener.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    /**
     * Shows the badge with the returned count when it is non-null and non-zero; otherwise it hides
     * the badge.
     */
    private void getStatusChange(){
        HomBiz.getInstance().getStatusChange(getActivity(), (code, reason, result) -> {
            if(result != null && result != 0){
                tv_update_num.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the numeric result into its text for the badge.
                tv_update_num.setText(""+result);
            }else {
                tv_update_num.setVisibility(View.GONE);
            }
        });
    }
}
