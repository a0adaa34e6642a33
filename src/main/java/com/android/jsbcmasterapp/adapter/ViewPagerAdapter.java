/*
 * Serves a set of ready-made page views to a ViewPager. add() replaces the whole set.
 * instantiateItem attaches a page and then calls the loadData hook, which is empty here and meant
 * to be overridden. destroyItem detaches the page again.
 */
package com.android.jsbcmasterapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> list = new ArrayList<>();

	/**
	 * The views are copied into the internal list, so later changes to the caller's list have no
	 * effect until add is called again.
	 */
	public void add(List<View> list) {
		if (this.list.size() > 0) this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager viewPager = (ViewPager) container;
		View view = list.get(position);
		viewPager.addView(view);
		loadData(view, position);
		return view;
	}

	public void loadData(View view, int position) {
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough to match a
		// page to its key object.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		//刷新pageview需加此复写方法
		return POSITION_NONE;
	}
}
