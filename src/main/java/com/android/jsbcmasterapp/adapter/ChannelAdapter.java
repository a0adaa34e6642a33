/*
 * Binds channel tiles for a draggable grid, each showing a channel image and name in a two-column
 * layout sized from the screen width. The constructor flag picks between two roles. With flag set,
 * leading tiles get a filter-dependent text colour, the first tile is bold with no edit icon, and
 * the edit icon is a minus; without it the icon is a plus. The grid drives the adapter through the
 * DragGridBaseAdapter callbacks: reorderItems moves an item within list, setHideItem hides the
 * dragged tile, and crossAddItem and crossRemoveItem move items between list and otherList. Both
 * public lists must be assigned before these calls.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.draggrid.DragGridBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class ChannelAdapter extends BaseAdapter implements DragGridBaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Position of the tile currently lifted by a drag; -1 means none is hidden.
	 */
	private int mHidePosition = -1;
	public List<ChannelItem> list;
	/**
	 * When false, the last tile is drawn invisible but keeps its place in the grid.
	 */
	boolean isVisible = true;
	/**
	 * Controls the edit icon on tiles; in flag mode position 0 hides it regardless.
	 */
	boolean editImageisVisible = false;
	/**
	 * Fixed at construction; selects the colour and icon rules applied in getView.
	 */
	private boolean flag;

	public ChannelAdapter(Context context, boolean flag) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flag = flag;
	}

	public int getCount() {
		// A null list counts as empty, though the other methods read list directly and need it
		// assigned.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder  = new ViewHolder();
			convertView = inflater.inflate(Res.getLayoutID("channel_item_default"), null);
			convertView.setTag(viewHolder);
			viewHolder.channel_tv = (TextView) convertView.findViewById(Res.getWidgetID("channel_tv"));
			viewHolder.image_bg = (ImageView) convertView.findViewById(Res.getWidgetID("image_bg"));
			viewHolder.image_menu = (ImageView) convertView.findViewById(Res.getWidgetID("image_menu"));
			viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(Res.getWidgetID("rl_bg"));
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The params are cast to LinearLayout.LayoutParams, so rl_bg must sit inside a
		// LinearLayout in the item layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rl_bg.getLayoutParams();
		// Two tiles per row with 30dp taken off the screen width, and height in a 153:330 ratio.
		// For example, on a 1080px screen where 30dp is 90px the tile is (1080-90)/2 = 495px wide
		// and 495*153/330 = 229px high after integer division.
		params.width = (MyApplication.width - Utils.dip2px(context, 30))/2;
		params.height = params.width * 153 / 330;
		viewHolder.rl_bg.setLayoutParams(params);

		ChannelItem channel = list.get(position);
		String channelImage = channel.NodePic;
		ImageLoader.getInstance().displayImage(channelImage, viewHolder.image_bg, MyApplication.initDisplayImageOptions(context));
		viewHolder.channel_tv.setText(channel.name);
		// When a stored "guanzhu" value is non-empty, tiles 0 and 1 get the filter-dependent
		// colour; when it is empty only tile 0 does; all other tiles use white.
		if (flag && !TextUtils.isEmpty(Utils.obtainData(context, "guanzhu", "")) && (position == 0 || position == 1)) {
			viewHolder.channel_tv.setTextColor(context.getResources().getColor(Res.getColorID(ColorFilterImageView.isFilter ? "black" : "white")));
		} else if (flag && TextUtils.isEmpty(Utils.obtainData(context, "guanzhu", "")) && position == 0) {
			viewHolder.channel_tv.setTextColor(context.getResources().getColor(Res.getColorID(ColorFilterImageView.isFilter ? "black" : "white")));
		} else {
			viewHolder.channel_tv.setTextColor(Res.getColor("white"));
		}
		if(editImageisVisible){
			viewHolder.image_menu.setVisibility(View.VISIBLE);
		}else{
			viewHolder.image_menu.setVisibility(View.INVISIBLE);
		}
		// Runs after the edit-icon rule so it can override it for the first tile in flag mode.
		if(flag && position == 0 ){
			viewHolder.image_menu.setVisibility(View.INVISIBLE);
			viewHolder.channel_tv.getPaint().setFakeBoldText(true);
		}
		if(flag) {
			viewHolder.image_menu.setImageResource(Res.getMipMapID("menu_subtract"));
		} else {
			viewHolder.image_menu.setImageResource(Res.getMipMapID("menu_add"));
		}
		// Visibility is set on every bind because a recycled view may carry the hidden state of
		// another position.
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
			// Runs after the hide check so it can also hide the last tile when isVisible is false.
			if(!isVisible && (position == (list.size() -1))){
				convertView.setVisibility(View.INVISIBLE);
			}
		return convertView;
	}

	/**
	 * 拖拽时 数据重置
	 */
	@Override
	public void reorderItems(int oldPosition, int newPostion) {
		// Moves the item by swapping it with each neighbour in turn, shifting the items in between
		// by one. For [A,B,C,D] moved from 0 to 2, the swaps give [B,A,C,D] then [B,C,A,D].
		ChannelItem temp = list.get(oldPosition);
		if (oldPosition < newPostion) {
			for (int i = oldPosition; i < newPostion; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPostion) {
			for (int i = oldPosition; i > newPostion; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		// Also covers equal positions, where no swap runs; the view is not refreshed here.
		list.set(newPostion, temp);
	}

	/**
	 * 显示 放下的item
	 */
	@Override
	public void setHideItem(int hidePosition) {
		// Refreshes so the tile at hidePosition becomes invisible and a previously hidden tile
		// shows again; -1 shows all tiles.
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}


	/**
	 * 删除数据重载
	 */
	@Override
	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public List<ChannelItem> otherList;

	@Override
	public void crossAddItem(DragGridBaseAdapter adapter, int olPostion, int currentPosition) {
		try {
			// Acts only when this adapter is the target and the source index is not negative; the
			// item is taken from otherList, which must be assigned.
			if (adapter != this || olPostion < 0) {
				return;
			}
			//跨越添加
			if (currentPosition == -1) {
				// -1 means there is no drop slot, so the item is appended at the end.
				list.add(otherList.get(olPostion));
			} else if (olPostion < otherList.size() && currentPosition >= 0) {
				// A slot at or past the last index also appends; otherwise the item is inserted
				// there and later items shift right. With 4 items, slot 3 appends and slot 1
				// inserts at index 1.
				if (currentPosition >= list.size() - 1) {
					list.add(otherList.get(olPostion));
				} else {
					list.add(currentPosition, otherList.get(olPostion));
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void crossRemoveItem(DragGridBaseAdapter adapter, int position, int currentPosition) {
		try {
			// Removes only when this adapter is the one named and position lies inside the list.
			if (adapter == this  && position >= 0 && position < list.size()) {
				//跨越本身 删除 position 为原视图位置
				list.remove(position);
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends and refreshes; list must already be assigned.
	 */
	public void addItem(ChannelItem channelItem) { 
		 list.add(channelItem);
		 notifyDataSetChanged();
	}


	/**
	 * Does not refresh, so the change shows on the next bind.
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * Refreshes at once so every tile updates its icon.
	 */
	public void setEditImageVisible(boolean visible) {
		editImageisVisible = visible;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView channel_tv;
		ImageView image_bg;
		ImageView image_menu;
		RelativeLayout rl_bg;
	}

}
