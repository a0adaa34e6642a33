/*
 * Supplies ViewPager pages, one per ChannelItem. Each page's fragment is built by
 * RedirectUtil.redirectFromNode and titled with the item's name. Before a fragment is built, the
 * item is stamped with the search setting and its page index. An isFromActivity flag may be
 * written into the fragment's arguments.
 */
package com.android.jsbcmasterapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.jsbcmasterapp.fragment.ItemFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.RedirectUtil;

import java.util.List;

public class FragmentItemAdapter extends FragmentStatePagerAdapter {
	public List<ChannelItem> list;
	/**
	 * 是否隐藏搜索按钮
	 */
	public boolean isHideSearch = true;
	public boolean isHideColorBgSearch = true;
	public int isFromActivity;

	public FragmentItemAdapter(FragmentManager fm, List<ChannelItem> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		ChannelItem channelItem = list.get(position);
		// The channel item is changed in place, recording the search-button setting and its page
		// index for the fragment being built.
		channelItem.isHideSearch = isHideSearch;
		channelItem.index = position;
		Fragment fragment = RedirectUtil.redirectFromNode(channelItem);
		// Ensures the fragment has an arguments bundle so the flag below can be stored in it.
		Bundle bundle = fragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
			fragment.setArguments(bundle);
		}
		//除ItemFragment外，其余fragment都标记为来自Activity
		if (isFromActivity != 0) {
			// When isFromActivity is non-zero, ItemFragment pages get false and every other
			// fragment gets true; when it is zero, no flag is written.
			if (fragment instanceof ItemFragment) {
				bundle.putBoolean("isFromActivity", false);
			} else {
				bundle.putBoolean("isFromActivity", true);
			}
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).name;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// edits to list appear.
		return POSITION_NONE;
	}
}
