/*
 * Adapter that shows share targets as a grid of cells, one per position, built from three parallel
 * string lists the caller fills in. Each bound cell takes its icon and label from those lists at
 * its position and gets a quarter of BaseApplication.width. A tap passes the parsed platform index
 * to sharePlatformSelectListener. The lists and IsFavourited must be set before binding.
 */
package com.android.jsbcmasterapp.view.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class SharePlatfromAdapter extends BaseViewHolderAdapter {

	/**
	 * Mipmap resource names; its size alone sets the item count, so textRes and indexRes must be
	 * at least as long.
	 */
	public List<String> iconRes;
	public List<String> textRes;
	/**
	 * Platform indexes stored as decimal strings and parsed with Integer.parseInt both on bind and
	 * on click.
	 */
	public List<String> indexRes;
	/**
	 * When 1, the item whose index is 6 shows the btn_collected icon instead of its own.
	 */
	public int IsFavourited;
	public SharePlatformSelectListener sharePlatformSelectListener;

	public SharePlatfromAdapter(Context c) {
		super(c);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SharePlatfromViewHolder(context,
				View.inflate(
						context,
						Res.getLayoutID("share_platform_item"),
						null));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.refreshUi(position, null);
	}


	@Override
	public int getItemCount() {
		return iconRes==null?0:iconRes.size();
	}

	class SharePlatfromViewHolder extends BaseViewHolder {

		ImageView share_platform_icon;
		TextView share_platform_text;
		View  sahreplatfotm_item;
		LinearLayout ll_item;

		public SharePlatfromViewHolder(Context context, View view) {
			super(context, view);
			share_platform_icon = (ImageView) getView(view, Res.getWidgetID("share_platform_icon"));
			share_platform_text = (TextView) getView(view, Res.getWidgetID("share_platform_text"));
			sahreplatfotm_item = getView(view, Res.getWidgetID("sahreplatfotm_item"));
			ll_item = (LinearLayout) getView(view, Res.getWidgetID("ll_item"));
		}

		@Override
		public void refreshUi(final int position, BaseBean data) {
			if(6== Integer.parseInt(indexRes.get(position))){
				share_platform_icon.setImageResource(Res.getMipMapID(IsFavourited==1?"btn_collected":iconRes.get(position)));
			}else{
				share_platform_icon.setImageResource(Res.getMipMapID(iconRes.get(position)));
			}
			share_platform_text.setText(textRes.get(position));
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll_item.getLayoutParams();
			// A quarter of the stored width, so four cells fill a row; for a width of 1080 each
			// cell is 270 wide.
			int width = BaseApplication.width/4;
			param.width = width;
			ll_item.setLayoutParams(param);
			sahreplatfotm_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap with no listener set does nothing.
					if(sharePlatformSelectListener != null){
						sharePlatformSelectListener.sharePlatformSelect(Integer.parseInt(indexRes.get(position)));
					}
				}
			});
		}
	}
}
