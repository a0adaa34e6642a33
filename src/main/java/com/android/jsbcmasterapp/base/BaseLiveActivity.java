/*
 * Keeps the screen bright while the activity is in the foreground: a wake lock is taken in
 * initViews and onResume and released in onPause and onDestroy. Layout id 0, data and listener
 * setup are left empty.
 */
package com.android.jsbcmasterapp.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class BaseLiveActivity extends BaseCompatActivity {
	public PowerManager.WakeLock mWakeLock;

	@Override
	protected void initViews() {
		initWakeLock();
	}

	@SuppressLint("Wakelock")
	public void initWakeLock() {
		// The null test stops a second lock from being taken when onResume follows initViews.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
			mWakeLock.acquire();
		}

	}

	public void ReleaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			// Cleared so the next initWakeLock creates a fresh lock, and a release in both onPause
			// and onDestroy happens only once.
			mWakeLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReleaseWakeLock();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReleaseWakeLock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initWakeLock();
	}

	@Override
	protected int getContentViews() {
		return 0;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}
}
