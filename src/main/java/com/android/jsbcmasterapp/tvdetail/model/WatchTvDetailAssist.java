/*
 * Base for TV live detail helpers: subclasses must implement onCreate, while the lifecycle, back
 * and visibility hooks default to doing nothing.
 */
package com.android.jsbcmasterapp.tvdetail.model;

import android.support.v7.app.AppCompatActivity;

import com.android.jsbcmasterapp.base.BaseAssist;

/**
 * 看电视直播详情处理类
 *
 */
public abstract class WatchTvDetailAssist extends BaseAssist {
	AppCompatActivity context;
	/**
	 * Set by WatchTVDetailFragment right after construction.
	 */
	public int articletype;
	WatchTvDetailAssist(AppCompatActivity context) {
		this.context = context;
	}
	@Override
	public abstract void onCreate();
	@Override
	public void onResume() {}
	@Override
	public void onPause() {}
	@Override
	public void onBackPressed() {}
	@Override
	public void onDestroy() {}
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}
}
