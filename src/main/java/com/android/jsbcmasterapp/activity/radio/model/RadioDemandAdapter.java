/*
 * Binds a list of AudioBean episodes into RecyclerView rows and turns a row tap into playback.
 * Each row shows title, publish date and duration, and the row matching what the application's
 * RadioPlayService is playing gets a playing GIF and a highlight color. A tap hands the whole list
 * and the tapped position to the service. Then, unless the radio player activity is already in
 * front, it attaches the floating play view through RadioViewUtils and opens that activity. The
 * list field is set from outside and read on every bind and every tap.
 */
package com.android.jsbcmasterapp.activity.radio.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

public class RadioDemandAdapter extends BaseViewHolderAdapter {

	/**
	 * Set by callers; null gives zero items. A tap passes whatever list this field holds at that
	 * moment to playMusic, so replacing it changes what later taps play.
	 */
	public List<AudioBean> list;

	/** 播放服务 */
	private RadioPlayService playService;

	public RadioDemandAdapter(Context context) {
		super(context);
		// Read only once here, so a service assigned to the application later is not seen by this
		// adapter; the application object must be a MyApplication.
		playService = ((MyApplication) context.getApplicationContext()).playService;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RadioDemandViewHolder(context, View.inflate(context,
				Res.getLayoutID("radio_demand_item"), null));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.refreshUi(position, list.get(position));
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * 广播列表ViewHolder
	 */
	class RadioDemandViewHolder extends BaseViewHolder {

		View item;
		TextView radio_title_tv;
		TextView radio_time_tv;
		TextView radio_duration_tv;
		TextView play_tv;
		View nowplay_layout;
		ImageView nnowplay_img;

		public RadioDemandViewHolder(Context context, View v) {
			super(context, v);
			item = getView(v, Res.getWidgetID("item"));
			radio_title_tv = (TextView) getView(v,
					Res.getWidgetID("radio_title_tv"));
			play_tv = (TextView) getView(v, Res.getWidgetID("play_tv"));
			radio_time_tv = (TextView) getView(v,
					Res.getWidgetID("radio_time_tv"));
			radio_duration_tv = (TextView) getView(v,
					Res.getWidgetID("radio_duration_tv"));
			play_tv = (TextView) getView(v, Res.getWidgetID("play_tv"));
			nowplay_layout = getView(v,
					Res.getWidgetID("nowplay_layout"));
			nnowplay_img = (ImageView) getView(v,
					Res.getWidgetID("nnowplay_img"));
		}

		@Override
		public void refreshUi(final int position, BaseBean bean) {
			// The bound bean must be an AudioBean, or this cast throws.
			final AudioBean mBean = (AudioBean) bean;
			radio_title_tv.setText(mBean.title);
			// publishTime is turned into a string and formatted as year-month-day by Utils.
			radio_time_tv.setText(Utils.changeTimestamp2Date(String.valueOf(mBean.publishTime), "yyyy-MM-dd"));
			radio_duration_tv.setText(Utils.getTime(mBean.duration));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no service the tap skips playback but still opens the player screen.
					if (playService != null) {
						playService.playMusic(list, position);
					}
					// The context is cast to Activity, so the adapter needs an Activity context;
					// when the tap happens on the player screen itself, only playback changes.
					if (InstanceOfUtils.isInstanceOf((Activity) context,
							"com.android.jsbcmasterapp.audio.RadioPlayerActivity")) {
						return;
					}
					RadioViewUtils.getInstance().addPlayView(
							(Activity) context);
					startActivity(new Intent()
							.setClassName(
									context.getPackageName(),
									"com.android.jsbcmasterapp.audio.RadioPlayerActivity"));
				}
			});
			// Both branches set visibility and color because holders are reused and would keep an
			// earlier row's state. A row counts as playing only when the service id equals the
			// bean's global id and the current epg equals the title, each first passed through
			// JsonUtils.checkStringIsNull.
			if (playService != null
					&& JsonUtils.checkStringIsNull(playService.getId())
					&& playService.getId().equals(mBean.getGlobalId())
					&& JsonUtils.checkStringIsNull(playService.getPlayEpg())
					&& playService.getPlayEpg().equals(mBean.title)) {
				play_tv.setVisibility(View.GONE);
				nowplay_layout.setVisibility(View.VISIBLE);
				Glide.with(context).load(Res.getMipMapID("playing")).asGif().into(nnowplay_img);
				radio_title_tv.setTextColor(context.getResources().getColor(
						Res.getColorID("nowplay")));
			} else {
				play_tv.setVisibility(View.VISIBLE);
				nowplay_layout.setVisibility(View.GONE);
				radio_title_tv.setTextColor(context.getResources().getColor(
						Res.getColorID("nowplay_default")));
			}
		}
	}
}
