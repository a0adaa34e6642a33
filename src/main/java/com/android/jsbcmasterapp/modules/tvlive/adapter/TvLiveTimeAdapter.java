/*
 * Shows the date tabs of a programme guide and reports which date the user picks. A tab reads 今天
 * when its bean is flagged selected and its Date equals today's yyyy-MM-dd; otherwise it shows
 * month followed by day. Before any click, selectedPosition is -1 and each bean flagged isSelected
 * is highlighted. A click stores the position, redraws every tab so only that tab is highlighted,
 * and then passes the index to UpdateRightItemListener.
 */
package com.android.jsbcmasterapp.modules.tvlive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * @描述 电视直播时间适配器
 */
public class TvLiveTimeAdapter extends BaseViewHolderAdapter {

    public List<EPGBean> list;
    /**
     * -1 means no tab has been clicked yet, so the highlight falls back to each bean's isSelected
     * flag.
     */
    public int selectedPosition = -1;
    private UpdateRightItemListener listener;

    public TvLiveTimeAdapter(Context context, List<EPGBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PerspectiveHolder(context, View.inflate(context, Res.getLayoutID("item_tv_live_time"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class PerspectiveHolder extends BaseViewHolder {
        private TextView tv_live_time;
        private View itemView;

        public PerspectiveHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            tv_live_time = getView(itemView, Res.getWidgetID("tv_live_time"));
        }

        @Override
        public void refreshUi(final int position, BaseBean b) {
            EPGBean bean = (EPGBean) b;
            String currentTime = Utils.changeTimestamp2Date(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd");
            // Both conditions are needed, so a selected bean for another day still shows month and
            // day.
            if ((bean.isSelected && currentTime.equals(bean.Date))) {
                tv_live_time.setText("今天");
            } else {
                tv_live_time.setText(bean.month + bean.day);
            }
            // Once a tab is clicked, isSelected no longer affects the highlight, because
            // selectedPosition is no longer -1.
            if (position == selectedPosition ||
                    (bean.isSelected && selectedPosition == -1)) {
                tv_live_time.setBackgroundResource(Res.getDrawableID("tv_live_time_choose"));
                tv_live_time.setTextColor(context.getResources().getColor(Res.getColorID("menu_default")));
            } else {
                tv_live_time.setBackgroundResource(Res.getDrawableID("tv_live_time_no_choose"));
                tv_live_time.setTextColor(context.getResources().getColor(Res.getColorID("gray_tv_live_time_choose")));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Redraws all tabs before notifying the listener, so the previous highlight is
                    // cleared at once.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.UpdateRightItem(position);
                    }
                }
            });
        }
    }

    /**
     * The listener is optional; with none set, a click only moves the highlight.
     */
    public void setOnUpdateRightItemListener(UpdateRightItemListener listener) {
        this.listener = listener;
    }

    public interface UpdateRightItemListener {
        void UpdateRightItem(int dateIndex);
    }
}
