/*
 * Shows a paged list of topic news items in an XRecyclerView, using the title, global id and
 * channel id passed in the launching Intent. Pull-to-refresh and load-more both go through
 * refreshData. It sends the orderIndex of the last loaded item to HomBiz as the paging cursor and
 * merges the results into mlist, which the NewsAdapter displays. Video playback through
 * PlayerUtils follows the activity's resume and pause. In landscape, Back first returns playback
 * to the small player before the page can close.
 */
package com.android.jsbcmasterapp.activity.topic;

import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 更多资讯
 */
public class TopicAllNewsActivity extends BaseCompatActivity {

    /**
     * 顶部标题栏
     */
    private TextView tv_topbar_title;

    /**
     * 新闻列表
     */
    private XRecyclerView listview;

    /**
     * Shown list; after each result the adapter is pointed at mlist itself, so changes to mlist
     * are what the list displays.
     */
    private NewsAdapter adapter;
    private ArrayList<NewsListBean> mlist = new ArrayList<>();
    private String channelId;
    /**
     * Paging cursor, sent to the server as a string: 0 asks for the first page, otherwise it holds
     * the orderIndex of the last item already shown.
     */
    private long orderIndex = 0;
    private String id;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("topic_allnews_layout");
    }

    @Override
    protected void initViews() {
        tv_topbar_title = (TextView) getView(Res.getWidgetID("tv_topbar_title"));
        listview = (XRecyclerView) getView(Res.getWidgetID("listview"));
        ViewTool.setListviewStyleVertical(this, listview);
    }

    @Override
    protected void initListener() {
        // Load-more must be enabled for onLoadMore to fire; both callbacks share refreshData and
        // differ only in the isMore flag.
        listview.setLoadingMoreEnabled(true);
        listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
    }

    /**
     * 初始化页面数据
     */
    @Override
    protected void initData() {
        // The extra keys must match those the launching screen puts; a missing extra gives null,
        // which is passed to the request as is.
        id = getIntent().getStringExtra("globalId_string");
        channelId = getIntent().getStringExtra("channelid");

        tv_topbar_title.setText(getIntent().getStringExtra("title"));
        adapter = new NewsAdapter(this);
        listview.setAdapter(adapter);
        // The first page is loaded as a refresh, which resets the cursor to 0.
        refreshData(false);
    }

    /**
     * 刷新分页数据
     *
     * @param isMore
     */
    private void refreshData(final boolean isMore) {
        // Only a load-more with items already shown continues from the last item: with three items
        // whose last orderIndex is 120, the request sends "120". A refresh, or a load-more on an
        // empty list, starts again from 0.
        if (mlist != null && !mlist.isEmpty() && isMore) {
            orderIndex = mlist.get(mlist.size() - 1).orderIndex;
        } else {
            orderIndex = 0;
        }
        /**
         * 获取列表
         */
        HomBiz.getInstance().obtainTopicMoreNews(this, id, channelId, String.valueOf(orderIndex), new OnHttpRequestListListener<NewsListBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<NewsListBean> result) {
                // NewsHolderUtil.setRefreshData gets the flag, the current list and the result,
                // and returns the items to add; a null or empty return leaves mlist unchanged.
                ArrayList<NewsListBean> list = NewsHolderUtil.setRefreshData(isMore, mlist, result);
                if (list != null && !list.isEmpty()) {
                    // On refresh the old items are dropped only when new ones arrived, so an empty
                    // refresh keeps the current list on screen.
                    if (!isMore) {
                        mlist.clear();
                    }
                    mlist.addAll(list);
                }
                adapter.list = mlist;
                adapter.notifyDataSetChanged();
                // Stops the refresh or load-more indicator in every case, including when no data
                // came back.
                listview.refreshOrLoadMoreComplate(isMore);
            }
        });
    }

    @Override
    protected void onResume() {
        // Playback is resumed and paused along with the activity.
        PlayerUtils.getInstance().resumePlay(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        PlayerUtils.getInstance().pausePlay(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns full-screen playback to the small player and keeps the page
        // open; only in portrait does it close the activity.
        if (!ViewTool.isPortraitScreen(this)) {
            PlayerUtils.getInstance().changeSmallScreen(this);
        } else {
            super.onBackPressed();
        }
    }
}
