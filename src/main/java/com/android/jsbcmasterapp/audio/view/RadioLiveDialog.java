/*
 * Lists the program guide of the live radio channel held by the application's RadioPlayService in
 * a bottom pop-up dialog. The adapter reads the service's epgList directly. Tapping a program asks
 * the service to play it as live-back, and the appointment callback adds or cancels a reminder
 * through AppointmentUtils, redrawing the rows afterwards. Once the adapter is set, the list
 * scrolls to the service's current play index after layout. The close button and the empty area
 * dismiss the dialog.
 */
package com.android.jsbcmasterapp.audio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;

public class RadioLiveDialog extends UpPopBottomDialog{

	private Context context;
	private ListView listview;
	private TvLiveContentAdapter adapter;
	
	/**
	 * Read from the application object at construction, so the context's application must be
	 * MyApplication, and the service must exist before onCreate reads its epgList.
	 */
	private RadioPlayService playService;
	
	public RadioLiveDialog(Context context) {
		super(context);
		this.context = context;
		this.playService = ((MyApplication)context.getApplicationContext()).playService;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(Res.getLayoutID("radio_live_dialog"));
		
		View view = findViewById(Res.getWidgetID("main_content"));
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = MyApplication.width;
		view.setLayoutParams(params);
		RelativeLayout bottom = (RelativeLayout) findViewById(Res.getWidgetID("bottom_layout"));
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
		para.height = MyApplication.height/2;
		para.width = MyApplication.width;
		bottom.setLayoutParams(para);
		
		findViewById(Res.getWidgetID("close_btn")).setOnClickListener(clickListener);
		findViewById(Res.getWidgetID("empty_view")).setOnClickListener(clickListener);
		listview = (ListView) findViewById(Res.getWidgetID("listview"));
		this.adapter = new TvLiveContentAdapter(this.context,
				this.playService.epgList, new TvLiveContentAdapter.OnPlayListener() {
			
			@Override
			public void onPlay(int index, EPGDetailBean bean, boolean canplay) {
				// Replays the tapped program on the channel now playing, passing the service's
				// current date index and the tapped row position; the rows are then redrawn.
				playService.playLiveBack(playService.getNowPlay().channelDetailBean, bean, 
						playService.dateIndex, index);
				adapter.notifyDataSetChanged();
			}
		}, new TvLiveContentAdapter.AppointMentListener() {
			
			@Override
			public void appointment(EPGDetailBean bean, int index, int type) {
				
				// A type of 0 adds an appointment; any other value cancels one.
				if(type == 0) {
					addAppointment(bean, index);
				}else {
					cancalAppointment(bean, index);
				}
			}
		});
		//当前播放位置
		final int currentPlayIndex = this.playService.getCurrenPlayIndex();
		// Read once and captured as final so the posted runnable below uses the same index.
		adapter.currentPlayIndex = currentPlayIndex;
		adapter.isRadioLive = true;
		
		listview.setAdapter(adapter);
		//移动到当前播放位置
		listview.post(new Runnable() {
			
			@Override
			public void run() {
				// This runs from a posted runnable, so the jump happens after the ListView has
				// laid out the new adapter's rows.
				listview.setSelection(currentPlayIndex);
				
			}
		});
		
	}
	
	@Override
	public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		lbm.unregisterReceiver(this.receiver);
	}
	
	
	@Override
	public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		lbm.unregisterReceiver(this.receiver);
		super.setOnCancelListener(listener);
	}
	
	
	
	/**
	 * 取消预约
	 * @param bean
	 * @param pos
	 */
	private void cancalAppointment(EPGDetailBean bean,int pos) {
		// Cancelling always redraws the rows, whereas adding redraws only on success.
		AppointmentUtils.getInstance().cancalAppointment(context, bean, pos);
		adapter.notifyDataSetChanged();
	}
	

	
	/**
	 * 预约
	 * @param epg
	 * @param pos
	 */
	private void addAppointment(EPGDetailBean epg,int pos) {
		// Null when nothing is playing; in that case no appointment is made and the list is left
		// unchanged.
		AudioBean bean = this.playService.getNowPlay();
		if(bean != null) {
			// The program is marked as radio and tagged with the playing item's extraId before
			// AppointmentUtils stores it.
			epg.isRadio = true;
			epg.extraId = this.playService.getNowPlay().extraId;
			// Passes the playing item's EPG date and its channel's full EPG list along with the
			// chosen program.
			boolean flag = AppointmentUtils.getInstance().addAppointment(context, 
					bean.epgBean.Date, epg, bean.channelDetailBean.epg);
			// The rows are redrawn only when AppointmentUtils reports that the appointment was
			// added.
			if(flag) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against a broadcast that arrives before onCreate has created the adapter.
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 关闭页面
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			RadioLiveDialog.this.dismiss();
			
		}
	};
}
