/*
 * Shows the progress steps of a policy detail as a list, giving the first, last and middle rows
 * different layouts. getItemViewType picks the layout by position, onCreateViewHolder inflates the
 * matching layout, and each row binds its ProgressBean through ProgressHolder.refreshUi.
 */
package com.android.jsbcmasterapp.policy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.policy.bean.ProgressBean;
import com.android.jsbcmasterapp.policy.holder.ProgressHolder;

import java.util.ArrayList;

/**
 * @Description:政策详情进度
 */

public class ProgressAdapter extends BaseViewHolderAdapter {

    private static final int PROGRRESS_START = 0;
    private static final int PROGRRESS_CENTER = 1;
    private static final int PROGRRESS_END = 2;
    private ArrayList<ProgressBean> progressList;

    public ProgressAdapter(Context context, ArrayList<ProgressBean> progressBeanArrayList) {
        super(context);
        // The caller's list is kept by reference, so changes the caller makes to it show up after
        // a notify call.
        this.progressList = progressBeanArrayList;
    }

    /**
     * 首项、末项与中间项使用不同的布局
     */
    @Override
    public int getItemViewType(int position) {
        int result = PROGRRESS_CENTER;
        // Position 0 is tested first, so a one-item list uses the start layout. A two-item list
        // uses start then end, and only lists of three or more get middle rows.
        if (position == 0) {
            result = PROGRRESS_START;
        } else if (position == progressList.size() - 1) {
            result = PROGRRESS_END;
        }
        return result;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //上中下三个item的创建不同的Holder
        BaseViewHolder holder;
        switch (viewType) {
            case PROGRRESS_START:
                // Rows are inflated with a null parent, so layout parameters come from the holder
                // or the layout manager rather than the RecyclerView.
                holder = new ProgressHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("progress_start"), null));
                break;
            case PROGRRESS_CENTER:
                holder = new ProgressHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("progress_center"), null));
                break;
            case PROGRRESS_END:
                holder = new ProgressHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("progress_end"), null));
                break;
            default:
                // Unknown view types fall back to the start layout.
                holder = new ProgressHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("progress_start"), null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, progressList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return progressList == null ? 0 : progressList.size();
    }
}
