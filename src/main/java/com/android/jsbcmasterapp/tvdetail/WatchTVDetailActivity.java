/*
 * Hosts the TV live detail screen: it copies the channel and global ids from its launch intent
 * into a new WatchTVDetailFragment, places that fragment in the content container, and forwards
 * back presses to it.
 */
package com.android.jsbcmasterapp.tvdetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseLiveActivity;

public class WatchTVDetailActivity extends BaseLiveActivity{
	private String globalId;
	private WatchTVDetailFragment detailFragment;
	private String channelId;

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("fragment_layout");
	}

	@Override
	protected void initViews() {
	
	}
	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		globalId = getIntent().getStringExtra("globalId_string");
		channelId = getIntent().getStringExtra("channelId");
		detailFragment = new WatchTVDetailFragment();
		Bundle args = new Bundle();
		// The "channelId" extra travels under the key "extraId", which is the key the fragment
		// reads.
		args.putString("extraId", channelId);
		args.putString("globalId", globalId);
		args.putInt("articletype", 80);// 电视直播：在此预约的节目，我的预约里才会按电视打开
		detailFragment.setArguments(args);
		baseFragment = detailFragment;
		getSupportFragmentManager().beginTransaction()
				.replace(Res.getWidgetID("content"), detailFragment).commit();
	}

	@Override
	protected void initAssist() {

	}

	@Override
	public void onBackPressed() {
		if (baseFragment != null) {
			baseFragment.onBackPress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
