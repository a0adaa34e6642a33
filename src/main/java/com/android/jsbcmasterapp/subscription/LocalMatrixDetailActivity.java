package com.android.jsbcmasterapp.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 发布号（本地矩阵）主页：extra "extraId" = publisherId，分页显示该发布号的稿件，点击条目打开详情
 */
public class LocalMatrixDetailActivity extends BaseCompatActivity {

    private TextView tv_title;
    private XRecyclerView listview;
    private LinearLayout ll_no_data;

    private NewsAdapter adapter;
    private ArrayList<NewsListBean> mlist = new ArrayList<>();
    private String publisherId;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("local_matrix_detail_layout");
    }

    @Override
    protected void initViews() {
        tv_title = getView(Res.getWidgetID("matrix_title"));
        listview = getView(Res.getWidgetID("matrix_list"));
        ll_no_data = getView(Res.getWidgetID("matrix_no_data"));
        ImageView iv_back = getView(Res.getWidgetID("matrix_back"));
        iv_back.setImageResource(Res.getMipMapID("icon_detail_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getView(Res.getWidgetID("matrix_share")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        ViewTool.setListviewStyleVertical(this, listview);
    }

    @Override
    protected void initListener() {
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

    @Override
    protected void initData() {
        publisherId = getIntent().getStringExtra("extraId");
        adapter = new NewsAdapter(this);
        adapter.list = mlist;
        listview.setAdapter(adapter);
        refreshData(false);
    }

    /**
     * 刷新/加载更多：orderIndex 取最后一条
     */
    private void refreshData(final boolean isMore) {
        long orderIndex = 0;
        if (isMore && !mlist.isEmpty()) {
            orderIndex = mlist.get(mlist.size() - 1).orderIndex;
        }
        HomBiz.getInstance().obtainLocalMatrixNews(this, publisherId, orderIndex, new OnHttpRequestListListener<NewsListBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<NewsListBean> result) {
                if (isFinishing()) {
                    return;
                }
                listview.refreshOrLoadMoreComplate(isMore);
                if (code != 0) {
                    if (mlist.isEmpty()) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                ArrayList<NewsListBean> list = NewsHolderUtil.setRefreshData(isMore, mlist, result);
                if (!isMore) {
                    mlist.clear();
                }
                mlist.addAll(list);
                adapter.notifyDataSetChanged();
                ll_no_data.setVisibility(mlist.isEmpty() ? View.VISIBLE : View.GONE);
                // 标题取发布号名称（稿件来源）
                if (!mlist.isEmpty() && JsonUtils.checkStringIsNull(mlist.get(0).articleFrom)) {
                    tv_title.setText(mlist.get(0).articleFrom);
                }
            }
        });
    }

    /**
     * 分享发布号：名称、图片取稿件列表（发布号名称、首条稿件的图片），可添加到桌面
     */
    private void share() {
        String photo = mlist.isEmpty() ? null : mlist.get(0).articleCover;
        photo = JsonUtils.checkStringIsNull(photo) ? photo : ShareUtils.DEFAULT_SHARE_IMG;
        String title = tv_title.getText().toString();
        ShareDialog shareDialog = new ShareDialog(this, false, title, null, photo, null);
        shareDialog.filterPlatform = new int[]{6, 7};
        shareDialog.flag_screen = true;
        shareDialog.setScreenParams(this, publisherId, title, photo);
        shareDialog.show();
    }

    @Override
    protected void onResume() {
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
        if (!ViewTool.isPortraitScreen(this)) {
            PlayerUtils.getInstance().changeSmallScreen(this);
        } else {
            super.onBackPressed();
        }
    }
}
