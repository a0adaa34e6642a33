/*
 * Shows TV live detail by delegating to a WatchTvDetailAssist. onCreateView reads the ids and
 * article type from its arguments, builds the assist and inflates the layout the assist names.
 * Later lifecycle calls, back presses, network changes and visibility hints are each forwarded to
 * that assist. Most of these forwards check assist for null, since some callbacks can come before
 * onCreateView has built it.
 */
package com.android.jsbcmasterapp.tvdetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.tvdetail.model.WatchTVDetailDefaultAssist;
import com.android.jsbcmasterapp.tvdetail.model.WatchTvDetailAssist;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;

public class WatchTVDetailFragment extends BaseFragment {
	public static final String TAG = "tvdetail";
	public WatchTvDetailAssist assist;
	private int articletype;
	protected boolean isVisible;
	private String id;
	private String globalId;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle args = getArguments();
		id = args.getString("extraId");
		globalId = args.getString("globalId");
		articletype = args.getInt("articletype");
		// The style of the "tvdetail" module selects the assist, but every value, "default" or any
		// other, builds WatchTVDetailDefaultAssist.
		String style = ModuleConfig.modulesMap
				.get(TAG).getStyle();// 获取直播样式
		switch (style) {
		case "default":// 暂时只有一套样式
		default:
			assist = new WatchTVDetailDefaultAssist(
					(AppCompatActivity) getActivity(), id,globalId);
			break;
		}
		// Copied onto the assist before the view is inflated and before any forwarded lifecycle
		// call.
		assist.articletype = articletype;
		return inflater.inflate(assist.getContentView(), container, false);
	}
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerNetChangeReceiver();
		// playService.pausePlay() runs each time the view is created, before the assist sets up
		// its view.
		playService.pausePlay();
		if (assist!=null) {
			assist.onViewCreated(view);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		if (assist != null) {
			assist.onResume();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (assist!=null) {
			assist.onPause();
		}
	}
	@Override
	public void netChangeResult() {
		// 3: mobile network without wifi
		if (NetTools.NET_MOBILE == NetTools.getInstance().getNetworkState(getActivity())) {
			// Only a mobile connection pauses the assist, and it happens before the superclass
			// reacts; other network states leave the assist untouched.
			assist.onPause();
		}
		super.netChangeResult();
	}
	@Override
	public void onBackPress() {
		if (assist != null) {
			assist.onBackPressed();
		}
		super.onBackPress();
	}

	@Override
	public void onDestroy() {
		if (assist != null) {
			assist.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible mirrors the hint. The hint is forwarded only once the assist exists, so hints
		// that arrive before onCreateView are just recorded here.
		if (getUserVisibleHint()) {
			isVisible = true;
		} else {
			isVisible = false;
		}
		if (assist != null) {
			assist.setUserVisibleHint(isVisible);
		}
	}

}
