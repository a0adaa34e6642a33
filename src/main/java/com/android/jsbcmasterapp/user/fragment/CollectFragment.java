package com.android.jsbcmasterapp.user.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 浏览历史（type 2）/ 我的收藏（type 3）：分页列表，编辑模式下勾选删除，点击条目打开详情
 */
public class CollectFragment extends BaseFragment implements CheckAllChooseListener {

    private XRecyclerView recyclerView;
    private LinearLayout ll_no_data, ll_no_net, ll_edit;
    private TextView tv_reload, tv_select_all, tv_delete;

    private NewsAdapter adapter;
    private ArrayList<NewsListBean> list = new ArrayList<>();
    private int type = 3;
    private boolean isEdit = false;

    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("collect_edit_bar"), null));
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("collect_fragment_layout");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 3);
        }
        initViews(view);
        initListener();
        refreshData(false);
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("collect_recycler"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("collect_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("collect_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("collect_reload"));
        ll_edit = (LinearLayout) view.findViewById(Res.getWidgetID("collect_edit_layout"));
        tv_select_all = (TextView) view.findViewById(Res.getWidgetID("collect_select_all"));
        tv_delete = (TextView) view.findViewById(Res.getWidgetID("collect_delete"));

        if (tv_title != null) {
            tv_title.setText(type == 2 ? "浏览历史" : "我的收藏");
        }
        ViewTool.setListviewStyleVertical(getActivity(), recyclerView);
        adapter = new NewsAdapter(getActivity());
        adapter.list = list;
        adapter.setCheckAllChooseListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
    }

    private void initListener() {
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
            public void onClick(View v) {
                refreshData(false);
            }
        });
        if (tv_edit != null) {
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(!isEdit);
                }
            });
        }
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selectAll = !isAllSelected();
                for (NewsListBean bean : list) {
                    bean.isSelected = selectAll;
                }
                adapter.notifyDataSetChanged();
                updateEditBar();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }

    /**
     * 加载列表，isMore 为 true 时从最后一条的 orderIndex 继续
     */
    private void refreshData(final boolean isMore) {
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
            recyclerView.refreshOrLoadMoreComplate(isMore);
            if (list.isEmpty()) {
                ll_no_net.setVisibility(View.VISIBLE);
            }
            return;
        }
        ll_no_net.setVisibility(View.GONE);
        long orderIndex = 0;
        if (isMore && !list.isEmpty()) {
            NewsListBean last = list.get(list.size() - 1);
            orderIndex = last.orderIndex;
            if (JsonUtils.checkStringIsNull(last.orderIndex1)) {
                try {
                    orderIndex = Long.parseLong(last.orderIndex1);
                } catch (NumberFormatException e) {
                }
            }
        }
        UserBiz.getInstance().obtainCollectList(getActivity(), type, orderIndex, new OnHttpRequestListener<ArrayList<NewsListBean>>() {
            @Override
            public void onResult(int code, String msg, ArrayList<NewsListBean> result) {
                if (getActivity() == null) {
                    return;
                }
                recyclerView.refreshOrLoadMoreComplate(isMore);
                if (code != 200) {
                    ToastUtils.showToast(getActivity(), msg);
                    if (list.isEmpty()) {
                        ll_no_net.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (!isMore) {
                    list.clear();
                }
                if (result != null) {
                    for (NewsListBean bean : result) {
                        bean.isVisible = isEdit;
                        bean.isSelected = false;
                    }
                    list.addAll(NewsHolderUtil.setRefreshData(isMore, list, result));
                }
                adapter.notifyDataSetChanged();
                ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                updateEditBar();
            }
        });
    }

    /**
     * 进入/退出编辑模式
     */
    private void setEditMode(boolean edit) {
        isEdit = edit;
        for (NewsListBean bean : list) {
            bean.isVisible = edit;
            if (!edit) {
                bean.isSelected = false;
            }
        }
        if (tv_edit != null) {
            tv_edit.setText(edit ? "完成" : "编辑");
        }
        ll_edit.setVisibility(edit ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        updateEditBar();
    }

    private boolean isAllSelected() {
        if (list.isEmpty()) {
            return false;
        }
        for (NewsListBean bean : list) {
            if (!bean.isSelected) {
                return false;
            }
        }
        return true;
    }

    private void updateEditBar() {
        int count = 0;
        for (NewsListBean bean : list) {
            if (bean.isSelected) {
                count++;
            }
        }
        tv_select_all.setText(isAllSelected() ? "取消全选" : "全选");
        tv_delete.setText(count > 0 ? "删除(" + count + ")" : "删除");
    }

    @Override
    public void checkAllChoose(boolean isAllChoose) {
        updateEditBar();
    }

    /**
     * 删除勾选的记录
     */
    private void deleteSelected() {
        final ArrayList<NewsListBean> selected = new ArrayList<>();
        ArrayList<String> globalIds = new ArrayList<>();
        for (NewsListBean bean : list) {
            if (bean.isSelected) {
                selected.add(bean);
                globalIds.add(bean.getGlobalId());
                if (bean.showType == 210 && bean.globalId1 != 0) {
                    globalIds.add(String.valueOf(bean.globalId1));
                }
            }
        }
        if (globalIds.isEmpty()) {
            ToastUtils.showToast(getActivity(), "请选择要删除的内容");
            return;
        }
        MeBiz.getInstance().deleteRecord(getActivity(), type, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
                if (getActivity() == null) {
                    return;
                }
                if (code == 200) {
                    list.removeAll(selected);
                    ToastUtils.showToast(getActivity(), "删除成功");
                    if (list.isEmpty()) {
                        setEditMode(false);
                        refreshData(false);
                    } else {
                        adapter.notifyDataSetChanged();
                        updateEditBar();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), JsonUtils.checkStringIsNull(msg) ? msg : "删除失败");
                }
            }
        });
    }
}
