package com.android.jsbcmasterapp.user.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.user.adapter.MyOrderAdapter;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;

import java.util.ArrayList;

/**
 * 我的预约：本地保存的节目预约，编辑模式下可全选、取消预约，点击进入对应频道
 */
public class MyOrderFragment extends BaseFragment implements CheckAllChooseListener {

    private RecyclerView recyclerView;
    private LinearLayout ll_no_data, ll_edit;
    private TextView tv_select_all, tv_cancel;

    private MyOrderAdapter adapter;
    private ArrayList<EPGDetailBean> list = new ArrayList<>();
    private boolean isEdit = false;

    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("collect_edit_bar"), null));
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("my_order_fragment_layout");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tv_title != null) {
            tv_title.setText("我的预约");
        }
        recyclerView = (RecyclerView) view.findViewById(Res.getWidgetID("order_recycler"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("order_no_data"));
        ll_edit = (LinearLayout) view.findViewById(Res.getWidgetID("order_edit_layout"));
        tv_select_all = (TextView) view.findViewById(Res.getWidgetID("order_select_all"));
        tv_cancel = (TextView) view.findViewById(Res.getWidgetID("order_cancel"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyOrderAdapter(getActivity(), list);
        adapter.setCheckAllChooseListener(this);
        recyclerView.setAdapter(adapter);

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
                for (EPGDetailBean bean : list) {
                    bean.isSelected = selectAll;
                }
                adapter.notifyDataSetChanged();
                updateEditBar();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelected();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isEdit) {
            loadData();
        }
    }

    /**
     * 读取本地全部预约
     */
    private void loadData() {
        list.clear();
        list.addAll(new AppointmentDBDao().queryAllAppointment());
        adapter.notifyDataSetChanged();
        ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setEditMode(boolean edit) {
        isEdit = edit;
        for (EPGDetailBean bean : list) {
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
        for (EPGDetailBean bean : list) {
            if (!bean.isSelected) {
                return false;
            }
        }
        return true;
    }

    private void updateEditBar() {
        int count = 0;
        for (EPGDetailBean bean : list) {
            if (bean.isSelected) {
                count++;
            }
        }
        tv_select_all.setText(isAllSelected() ? "取消全选" : "全选");
        tv_cancel.setText(count > 0 ? "取消预约(" + count + ")" : "取消预约");
    }

    @Override
    public void checkAllChoose(boolean isAllChoose) {
        updateEditBar();
    }

    /**
     * 取消勾选的预约（删除记录并撤销本地提醒）
     */
    private void cancelSelected() {
        ArrayList<EPGDetailBean> selected = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            EPGDetailBean bean = list.get(i);
            if (bean.isSelected) {
                AppointmentUtils.getInstance().cancalAppointment(getActivity(), bean, i);
                selected.add(bean);
            }
        }
        if (selected.isEmpty()) {
            ToastUtils.showToast(getActivity(), "请选择要取消的预约");
            return;
        }
        list.removeAll(selected);
        ToastUtils.showToast(getActivity(), "已取消预约");
        if (list.isEmpty()) {
            setEditMode(false);
        }
        adapter.notifyDataSetChanged();
        updateEditBar();
        ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
