/*
 * Shows the caller's on-demand audio list in a bottom pop-up dialog that spans the full screen
 * width and half the screen height. The list is handed to a RadioDemandAdapter by reference. While
 * the dialog is started, a local broadcast with the action "com.android.jsbcmasterapp.myplay"
 * makes the adapter redraw its rows. The receiver is registered in onStart and removed in onStop,
 * and it is also removed when a dismiss or cancel listener is set. The close button and the empty
 * area both dismiss the dialog.
 */
package com.android.jsbcmasterapp.audio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioDemandAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class RadioDemandDialog extends UpPopBottomDialog{

	private Context context;
	private XRecyclerView listview;
	private RadioDemandAdapter adapter;
	
	/**
	 * Public and shared with the adapter as the same object, so changes made elsewhere appear
	 * after the next notifyDataSetChanged.
	 */
	public List<AudioBean> list;
	
	public RadioDemandDialog(Context context,List<AudioBean> list) {
		super(context);
		this.context = context;
		this.list = list;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(Res.getLayoutID("radio_demand_dialog"));
		
		View view = findViewById(Res.getWidgetID("main_content"));
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = MyApplication.width;
		view.setLayoutParams(params);
		RelativeLayout bottom = (RelativeLayout) findViewById(Res.getWidgetID("bottom_layout"));
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
		// Half the screen height held by MyApplication, e.g. 1920 px gives a 960 px list area.
		para.height = MyApplication.height/2;
		para.width = MyApplication.width;
		bottom.setLayoutParams(para);
		
		findViewById(Res.getWidgetID("close_btn")).setOnClickListener(clickListener);
		// The empty area above the list also closes the dialog, in addition to
		// setCanceledOnTouchOutside.
		findViewById(Res.getWidgetID("empty_view")).setOnClickListener(clickListener);
		listview = (XRecyclerView) findViewById(Res.getWidgetID("listview"));
		ViewTool.setListviewStyleVertical(context, listview);
		//加载列表数据
		this.adapter = new RadioDemandAdapter(context);
		// Assigned before setAdapter so the first layout pass already has the rows.
		this.adapter.list = this.list;
		this.listview.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		// Registering per start limits refreshes to while the dialog is showing; the unregister in
		// onStop must stay paired with this call.
		lbm.registerReceiver(this.receiver, new IntentFilter("com.android.jsbcmasterapp.myplay"));
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		lbm.unregisterReceiver(this.receiver);
		super.onStop();
	}

	@Override
	public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
		// The receiver is removed at the moment a listener is set, not when the dialog is later
		// dismissed.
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
	 * 关闭页面
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			RadioDemandDialog.this.dismiss();
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The adapter is null until onCreate has run, so a broadcast arriving earlier is
			// ignored.
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	
}
