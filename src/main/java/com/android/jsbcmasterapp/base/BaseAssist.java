/*
 * Abstract page helper whose subclasses supply a layout id and creation hooks, and which exposes
 * two public listener fields for callers to set; the host activity forwards its lifecycle events
 * to it.
 */
package com.android.jsbcmasterapp.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

public abstract class BaseAssist {
	public boolean is_play = true;

	public OnShowLineListener showLineListener;
	public interface OnShowLineListener {
		public void showLine();
	}

	public OnHiddenTopBarListener onHiddenTopBarListener;
	public interface OnHiddenTopBarListener {
		public void onHideTorbar();
	}


	public abstract void onCreate();
	public abstract void onViewCreated(View parent);
	public abstract int getContentView();

	/**
	 * These are empty defaults, so a subclass overrides only the events it needs.
	 */
	public void onResume() {}
	public void onPause() {}
	public void onConfigurationChanged(Configuration newConfig) {}
	public void onDestroy() {}
	public void onBackPressed() {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void baseShare() {}
}
