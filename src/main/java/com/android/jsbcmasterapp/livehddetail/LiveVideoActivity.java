/*
 * Hosts one LiveVideoDetailFragment: initData forwards the intent's globalId_string and roomId to
 * it as the id and roomId arguments and places it in the content container.
 */
package com.android.jsbcmasterapp.livehddetail;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseLiveActivity;
import com.android.jsbcmasterapp.utils.NetTools;

public class LiveVideoActivity extends BaseLiveActivity {

	private LiveVideoDetailFragment detailFragment;
	private String roomId;
	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("fragment_layout");
	}

	@Override
	protected void initListener() {

	}
	@Override
	protected void initViews() {
		registerNetChangeReceiver();
	}

	@Override
	public void netChangeResult(){
		// Pauses the fragment directly when the network type is mobile; the null check covers a
		// call that comes before initData has created the fragment.
		if(detailFragment!=null&&NetTools.getInstance().getNetworkState(this) == NetTools.NET_MOBILE){
			detailFragment.onPause();
		}

	}

	@Override
	protected void initAssist() {

	}

	@Override
	protected void initData() {
		final String globalId_string = getIntent().getStringExtra("globalId_string");
		roomId = getIntent().getStringExtra("roomId");
		detailFragment = new LiveVideoDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", globalId_string);
		bundle.putString("roomId", roomId);
		detailFragment.setArguments(bundle);
		// Stored as baseFragment so that onBackPressed can reach it.
		baseFragment = detailFragment;
		getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), detailFragment).commit();

	}

	@Override
	public void onBackPressed() {
		// Back is handed to the fragment only; super is not called, so the activity's default back
		// handling does not run here.
		if (baseFragment != null) {
			baseFragment.onBackPress();
		}
	}
}
