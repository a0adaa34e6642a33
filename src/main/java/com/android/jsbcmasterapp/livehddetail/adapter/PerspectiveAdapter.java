/*
 * Lists camera views (FlowInfoBean) with a thumbnail and title, and marks the row at
 * selectedPosition. Tapping a row passes its item and position to changePerspectiveListener, then
 * moves the mark there and redraws all rows; with no listener set, taps do nothing.
 * selectedPosition starts at 0, so the first row is marked before any tap.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 切换视角
 */
public class PerspectiveAdapter extends BaseViewHolderAdapter {
    List<FlowInfoBean> list;
    public ChangePerspectiveListener changePerspectiveListener;

    /**
     * Stores the listener that row taps report to; without it, taps neither notify nor move the
     * mark.
     */
    public void chooseListener(ChangePerspectiveListener listener) {
        changePerspectiveListener = listener;
    }

    public PerspectiveAdapter(Context context, List<FlowInfoBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PerspectiveHolder(context, View.inflate(context, Res.getLayoutID("item_perspective"), null), this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, (list.get(position)));

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Shared by all holders and changed only in the row click handler, after the listener has run.
     */
    public int selectedPosition = 0;//选中的下标

    public class PerspectiveHolder extends BaseViewHolder {
        private ImageView iv_rec, image_choose;
        private TextView tv_name;
        private RelativeLayout view_around;
        private View live_around;

        public PerspectiveHolder(Context context, View itemView, PerspectiveAdapter adapter) {
            super(context, itemView);
            iv_rec = (ImageView) getView(itemView, Res.getWidgetID("iv_rec"));
            tv_name = (TextView) getView(itemView, Res.getWidgetID("tv_name"));
            view_around = (RelativeLayout) getView(itemView, Res.getWidgetID("view_around"));
            live_around = getView(itemView, Res.getWidgetID("live_around"));
            image_choose = (ImageView) getView(itemView, Res.getWidgetID("image_choose"));
        }

        @Override
        public void refreshUi(final int position, BaseBean baseBean) {
            final FlowInfoBean item = (FlowInfoBean) baseBean;
            Glide.with(context).load(item.liveImgHref).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(iv_rec);
            tv_name.setText(item.title);
            //点击切换视角
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before selectedPosition changes, so during the callback it
                    // still holds the previous row.
                    if (changePerspectiveListener != null) {
                        changePerspectiveListener.changePerspective(item, position);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
            // Visibility is set in both branches because recycled holders may still show an
            // earlier row's mark.
            if (position == selectedPosition) {
                //显示选中
                image_choose.setVisibility(View.VISIBLE);
            } else {
                image_choose.setVisibility(View.GONE);
            }
        }
    }

    public interface ChangePerspectiveListener {
        void changePerspective(FlowInfoBean flowInfoBean, int position);
    }
}
