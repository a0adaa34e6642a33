/*
 * Thin fragment that delegates its work to a LiveVideoDefaultAssit: the layout, view setup,
 * resume, pause, destroy and back handling are all forwarded to it.
 */
package com.android.jsbcmasterapp.livehddetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.livehddetail.model.LiveVideoAssist;
import com.android.jsbcmasterapp.livehddetail.model.LiveVideoDefaultAssit;

public class LiveVideoDetailFragment extends BaseFragment {
	public static final String TAG = "livehddetail";

	LiveVideoAssist assist;
	public String globalId,roomId;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Needs arguments holding id and roomId, and a host that is an AppCompatActivity;
		// otherwise the lookup or the cast throws.
		globalId = getArguments().getString("id");
		roomId = getArguments().getString("roomId");
		assist = new LiveVideoDefaultAssit((AppCompatActivity) getActivity(), globalId,roomId);
		// Gives the assist a reference back to this fragment before its layout is inflated.
		assist.liveVideoDetailFragment = this;
	    return inflater.inflate(assist.getContentView(), container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (assist != null) {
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
		if (assist != null) {
			assist.onPause();
		}
	}


	@Override
	public void onDestroy() {
		// The null checks cover calls that come before onCreateView or after onDestroy; clearing
		// assist after destroying it makes any later forwarded calls do nothing.
		if (assist != null) {
			assist.onDestroy();
			assist = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPress() {
		if (assist != null) {
			assist.onBackPressed();
		}
		super.onBackPress();
	}
}
