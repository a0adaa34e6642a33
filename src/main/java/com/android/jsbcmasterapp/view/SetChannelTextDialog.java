/*
 * Shows a full-height dialog where the user manages two channel grids: a draggable grid of the
 * user's channels and a grid of the remaining channels. initView finds the views and wires the
 * buttons, then initData loads both lists from ChannelManage and attaches the adapters, so
 * initView must run first. Outside edit mode, tapping a user channel broadcasts its index and
 * closes the dialog. In edit mode, taps move channels between `list` and `listMore`, and drags
 * reorder the user grid; every such change sets `isModify`. Turning edit mode off calls
 * saveChannel, which writes both adapters' lists on a background thread and broadcasts an update.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.view.channel.DragChannelAdapter;
import com.android.jsbcmasterapp.view.channel.DragGridView;
import com.android.jsbcmasterapp.view.channel.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseDialog;

public class SetChannelTextDialog extends SkinBaseDialog implements View.OnClickListener {

	private Context context;

	public SetChannelTextDialog(Context context) {
		// The dialog style is looked up by name through Res rather than through a generated
		// constant.
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll = (LinearLayout) mInflater.inflate(Res.getLayoutID("activity_setchannel"), null);
		// A minimum width far beyond any screen makes the root stretch across all the width the
		// window allows.
		ll.setMinimumWidth(10000);
		Window window = this.getWindow();
		android.graphics.Rect frame = new android.graphics.Rect();
		// The visible display frame is read from the decor view, then the window is pinned to the
		// top and given that frame's height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.TOP;
		lp.height = frame.height();
		// Applies the edited attributes to the window.
		this.onWindowAttributesChanged(lp);

		setContentView(ll);

		// Closes the dialog without calling saveChannel, so edits are only persisted when edit
		// mode is switched off first.
		finish_button = (ImageView) findViewById(Res.getWidgetID("finish_button"));
		finish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// initData sets adapters and listeners on the grids found here, so this order must stay.
		initView();

		initData();
	}


	private DragGridView mDragGridView = null;
	private GridView mGridViewMore = null;
	private DragChannelAdapter mAdapter = null;
	private TagAdapter mAdapterMore = null;

	/**
	 * initData replaces both lists; the click handlers then edit them and call
	 * notifyDataSetChanged on both adapters.
	 */
	private List<ChannelItem> list = new ArrayList<ChannelItem>();
	private List<ChannelItem> listMore = new ArrayList<ChannelItem>();


	private void initData() {
		list = ChannelManage.getManage(MyApplication.helper).getUserChannel();

		int size = list.size();

		listMore = ChannelManage.getManage(MyApplication.helper).getOtherChannel();

		// Without this, a null result from getOtherChannel would reach TagAdapter and the later
		// add/remove calls.
		if (listMore == null)
			listMore = new ArrayList<ChannelItem>();

		mAdapter = new DragChannelAdapter(context, list);
		mAdapterMore = new TagAdapter(context, listMore);

		mDragGridView.setAdapter(mAdapter);
		mGridViewMore.setAdapter(mAdapterMore);

		mDragGridView.setOnItemClickedListener(onItemClickedListener);
		// Position 0 is fixed in the drag grid, which matches the tap handler skipping position 0
		// in edit mode.
		mDragGridView.setNotMovePosition(0);
		// Taps on the lower grid are ignored outside edit mode; in edit mode the item is appended
		// to the user list and then removed from `listMore` at the same index.
		mGridViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!edit_flag) {
					return;
				}
				isModify = true;
				list.add(listMore.get(position));
				listMore.remove(position);
				mAdapter.notifyDataSetChanged();
				mAdapterMore.notifyDataSetChanged();


			}
		});
		// Gives the drag grid a reference to this dialog, whose public methods include checkNum
		// and changeData.
		mDragGridView.setSetChannel(this);

	}

	/**
	 * Outside edit mode, sends a local broadcast with action 100 and the tapped index, then
	 * dismisses. In edit mode, position 0 never moves, and any other item moves to the end of
	 * `listMore` only while the user list holds more than five items. For example, with 6 items a
	 * tap leaves 5; with 5 items a toast is shown and nothing moves.
	 */
	public DragGridView.OnItemClickedListener onItemClickedListener = new DragGridView.OnItemClickedListener() {
		@Override
		public void onItemClick(int fromPosition) {
			if (!edit_flag) {
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 100).putExtra("index", fromPosition));
				dismiss();
				return;
			}
			ChannelItem info = null;
			if (fromPosition != 0) {
				info = list.get(fromPosition);
				info.getId();
				if (list.size() > 5) {
					isModify = true;
					listMore.add(list.get(fromPosition));
					list.remove(fromPosition);
					mAdapter.notifyDataSetChanged();
					mAdapterMore.notifyDataSetChanged();

				} else {
					Toast.makeText(context, "至少保留5个栏目哦", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			isModify = true;
			ChannelItem info = listMore.get(position);
			long item_id = info.getId();
			int fromPosition = parent.getId();
		}
	};

	public ImageView image_back;
	private TextView edit;
	private ImageView finish_button;


	private void initView() {

		image_back = (ImageView) findViewById(Res.getWidgetID("image_back"));
		edit = (TextView) findViewById(Res.getWidgetID("edit"));
		mDragGridView = (DragGridView) findViewById(Res.getWidgetID("m_gridchannel"));
		mGridViewMore = (GridView) findViewById(Res.getWidgetID("gridViewMore"));

		mDragGridView.setDropListener(onDropListener);

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit();
			}
		});
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private boolean isModify = false;

	/**
	 * Receives drag results from DragGridView: the dragged item is removed and added back at the
	 * drop index, then the adapter is set again so the grid rebuilds its cells.
	 */
	private DragGridView.DropListener onDropListener = new DragGridView.DropListener() {

		@Override
		public void refreashUI() {
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void drop(int from, int to) {
			isModify = true;
			ChannelItem fromItem = (ChannelItem) mAdapter.getItem(from);
			ChannelItem toItem = (ChannelItem) mAdapter.getItem(to);
			mAdapter.remove(fromItem);
			mAdapter.addData(to, fromItem);
			mAdapter.notifyDataSetChanged();
			mDragGridView.setAdapter(mAdapter);
		}
	};

	public boolean edit_flag = false;

	/**
	 * Toggles edit mode and swaps the button label; leaving edit mode triggers the save. Both
	 * adapters receive the flag before refreshing, so they render the new mode.
	 */
	private void edit() {
		if (edit_flag) {
			edit_flag = false;
			edit.setText(Res.getStringID("edit"));
			saveChannel();
		} else {
			edit_flag = true;
			edit.setText(Res.getStringID("complete"));
		}
		mAdapter.edit_flag = edit_flag;
		mAdapterMore.edit_flag = edit_flag;
		mAdapter.notifyDataSetChanged();
		mAdapterMore.notifyDataSetChanged();
	}

	/**
	 * Does nothing until some move or drag has set `isModify`. The write is skipped when the user
	 * adapter's list is empty, but onPostExecute runs on the main thread and broadcasts the update
	 * action in either case.
	 */
	public void saveChannel() {
		if(isModify){
			new AsyncTask<String, Integer, String>() {
				@Override
				protected String doInBackground(String... arg0) {
					if (mAdapter.list != null && mAdapter.list.size() > 0) {
						ChannelManage.getManage(MyApplication.helper)
								.deleteAllChannel(mAdapter.list,mAdapterMore.list);
					}
					return null;
				}

				@Override
				protected void onPostExecute(String s) {
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_channel_action"));
					super.onPostExecute(s);
				}
			}.execute("");

		}
	}

	/**
	 * Uses the same more-than-five threshold as the tap handler.
	 */
	public boolean checkNum() {
		return list.size() > 5;
	}

	/**
	 * Moves the item at `fromPosition` to the end of `listMore` without the position-0 or
	 * five-item checks, so a caller must make those checks first.
	 */
	public void changeData(int fromPosition) {
		listMore.add(list.get(fromPosition));
		list.remove(fromPosition);
		mAdapter.notifyDataSetChanged();
		mAdapterMore.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
			case 100:
				break;

		}

	}



	@Override
	public void dismiss() {
		super.dismiss();
	}

}
