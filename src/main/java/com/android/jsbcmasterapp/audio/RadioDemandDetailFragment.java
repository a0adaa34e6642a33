/*
 * Shows an on-demand radio album as two tabs: a paged episode list and a scrollable description.
 * The parent calls the public refreshData after the views exist; it stores the album id, title,
 * image and share URL, fills the description and loads the first page. Pull-to-refresh and
 * load-more call the private refreshData, which pages using the orderIndex of the last loaded
 * item. Loaded items collect in mlist, which the adapter shares by reference. refreshPlayProgress
 * only redraws the rows.
 */
package com.android.jsbcmasterapp.audio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioDemandAdapter;
import com.android.jsbcmasterapp.audio.model.RadioBiz;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.type.AudioAlbumBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class RadioDemandDetailFragment extends BaseFragment {

	private ScrollView desc_layout;
	private TextView desc_tv;
	private TextView radio_list;
	private TextView radio_desc;
	private View radio_list_line;
	private View radio_desc_line;
	private XRecyclerView listview;
	private RadioDemandAdapter adapter;
	public String id;
	public String imgUrl;
	public String shareUrl;
	public String title;
	/**
	 * Paging cursor sent with each request; reset to 0 for a fresh load.
	 */
	private long orderIndex;
	private ArrayList<AudioBean> mlist;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(Res.getLayoutID("radio_detail_demand"), container, false);
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		radio_list = (TextView) view.findViewById(Res.getWidgetID("radio_list"));
		radio_desc = (TextView) view.findViewById(Res.getWidgetID("radio_desc"));
		radio_list_line = view.findViewById(Res.getWidgetID("radio_list_line"));
		radio_desc_line = view.findViewById(Res.getWidgetID("radio_desc_line"));

		listview = (XRecyclerView) view.findViewById(Res.getWidgetID("listview"));
		ViewTool.setListviewStyleVertical(getActivity(), listview);
		listview.setLoadingMoreEnabled(true);

		desc_layout = (ScrollView) getView(view, Res.getWidgetID("desc_layout"));
		desc_tv = (TextView) getView(view, Res.getWidgetID("desc_tv"));

		radio_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab(0);
			}
		});
		radio_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab(1);
			}
		});
		adapter = new RadioDemandAdapter(getActivity());
		listview.setAdapter(adapter);
		listview.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				refreshData(false);
			}

			@Override
			public void onLoadMore() {
				refreshData(true);
			}
		});

	}

	/**
	 * 切换tab
	 */
	private void changeTab(int type) {
		// Tab 0 is the list and tab 1 the description. The selected title gets 16sp and the select
		// colour, the other 15sp and the normal colour.
		Utils.setTextSizeSP(radio_list, type == 0 ? 16 : 15);
		Utils.setTextSizeSP(radio_desc, type == 0 ? 15 : 16);
		radio_list.setTextColor(getResources().getColor(Res.getColorID(type == 0 ? "radio_detail_tab_select" : "radio_detail_tab")));
		radio_desc.setTextColor(getResources().getColor(Res.getColorID(type == 0 ? "radio_detail_tab" : "radio_detail_tab_select")));
		radio_list_line.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
		radio_desc_line.setVisibility(type == 0 ? View.INVISIBLE : View.VISIBLE);

		// Only the description layout is shown or hidden; the list view itself is never toggled.
		desc_layout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
	}


	/**
	 * Writes desc_tv, so it must run after onViewCreated, and bean must not be null.
	 */
	public void refreshData(String _id, AudioAlbumBean bean) {
		this.id = _id;
		this.title = bean.title;
		this.imgUrl = bean.imageUrl;
		this.shareUrl = bean.href;
		desc_tv.setText(bean.introduction);
		refreshData(false);
	}


	private void refreshData(final boolean isMore) {
		// Cursor choice: if the loaded items end at orderIndex 37, load-more sends "37"; a
		// refresh, or an empty list, sends "0".
		if (mlist == null || mlist.isEmpty() || !isMore) {
			orderIndex = 0;
		} else {
			orderIndex = mlist.get(mlist.size() - 1).orderIndex;
		}
		RadioBiz.getInstance().obtainAudioCategory(getActivity(), title, id, imgUrl, shareUrl, String.valueOf(orderIndex), new OnHttpRequestListListener<AudioBean>() {
			@Override
			public void onResult(int code, String msg, ArrayList<AudioBean> list) {
				// On load-more, a null or empty page leaves mlist unchanged. On refresh, the
				// result replaces mlist outright, even when it is null.
				if (isMore) {
					if (list != null && !list.isEmpty()) {
						if (mlist == null) {
							mlist = new ArrayList<>();
						}
						mlist.addAll(list);
					}
				} else {
					mlist = list;
				}
				// The adapter holds the same list object, so later addAll calls change what it
				// displays.
				adapter.list = mlist;
				adapter.notifyDataSetChanged();
				// Ends whichever indicator is active, refresh or load-more, according to isMore.
				listview.refreshOrLoadMoreComplate(isMore);
			}
		});
	}

	/**
	 * Redraws all rows without reloading; the parent fragment calls it on each play-progress
	 * broadcast.
	 */
	public void refreshPlayProgress() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
