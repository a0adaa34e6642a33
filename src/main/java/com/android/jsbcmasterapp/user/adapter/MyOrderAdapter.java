/*
 * Shows a list of program bookings in a RecyclerView, one row per EPGDetailBean, with a title, a
 * channel name, a start time and a checkbox. Each bean's isVisible flag decides whether its
 * checkbox is shown. The bean's isSelected flag is read to restore the checkbox and is written
 * back when the box is toggled. Each toggle is also forwarded to an optional
 * CheckAllChooseListener. Tapping a row opens either the TV detail screen or the radio detail
 * screen, depending on the bean's articletype.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, and the selection state lives in its beans, so the
     * caller can read which rows were chosen straight from this list.
     */
    private ArrayList<EPGDetailBean> list;
    private Context context;
    private CheckAllChooseListener checkAllChooseListener;

    public MyOrderAdapter(Context context, ArrayList<EPGDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(
                context).inflate(Res.getLayoutID("item_order"), null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so every view and listener is set again on each bind.
        EPGDetailBean bean = list.get(position);
        holder.tv_title.setText(bean.ProgramName);
        holder.tv_source.setText(bean.channelName);
        // StartTime is parsed as yyyy-MM-dd HH:mm:ss into a timestamp and then formatted as HH:mm,
        // so a start time whose clock part is 19:30:00 shows as 19:30.
        String startTimeStamp = String.valueOf(Utils.changeDate2Stamp(bean.StartTime, "yyyy-MM-dd HH:mm:ss"));
        String startTime = Utils.changeTimestamp2Date(startTimeStamp, "HH:mm");
        holder.tv_time.setText(startTime);
        if (bean.isVisible) {
            holder.cb_select.setVisibility(View.VISIBLE);
        } else {
            holder.cb_select.setVisibility(View.GONE);
        }
        // This replaces any listener left on a recycled holder, so toggling only updates the bean
        // bound now. Because it is attached before setChecked below, restoring the state fires it
        // whenever the recycled box differs, which writes the same value back and notifies the
        // listener.
        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.isSelected = true;
                } else {
                    bean.isSelected = false;
                }

                // The listener is optional and receives the new state of a single box, not of the
                // whole list.
                if (checkAllChooseListener != null) {
                    checkAllChooseListener.checkAllChoose(isChecked);
                }
            }
        });
        if (bean.isSelected) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with articletype 80 open the TV detail screen with channelId; any other
                // value opens the radio detail screen with radio_type 0 and channelId as extraId,
                // and both pass the bean ID as globalId_string.
                if (bean.articletype == 80) {
                    Intent nowToWatchIntent = new Intent();
                    nowToWatchIntent.setClassName(context.getPackageName(),
                            "com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity");
                    nowToWatchIntent.putExtra("channelId", bean.channelId);
                    nowToWatchIntent.putExtra("globalId_string", bean.ID);
                    context.startActivity(nowToWatchIntent);
                } else {
                    context.startActivity(new Intent().setClassName(context.getPackageName(),
                            "com.android.jsbcmasterapp.audio.RadioDetailActivity").putExtra("radio_type", 0)
                            .putExtra("extraId", bean.channelId).putExtra("globalId_string", bean.ID));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_select;
        private TextView tv_title, tv_source, tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cb_select = itemView.findViewById(Res.getWidgetID("cb_select"));
            tv_title = itemView.findViewById(Res.getWidgetID("tv_title"));
            tv_source = itemView.findViewById(Res.getWidgetID("tv_source"));
            tv_time = itemView.findViewById(Res.getWidgetID("tv_time"));
        }
    }

    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener) {
        this.checkAllChooseListener = checkAllChooseListener;
    }
}
