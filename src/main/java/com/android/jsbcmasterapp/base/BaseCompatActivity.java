/*
 * Base skinnable activity that screens extend by filling in the layout and init hooks. onCreate
 * reads a global id and an article type from the intent, lets a subclass install an assist, sets
 * the layout only when none was installed, and styles the status bar. It then registers for a
 * local finish broadcast and runs initViews, initListener and initData in that order. Resume,
 * pause, result and back events go to the assist and to analytics, and onResume also sets the play
 * service's broadcast flag. The class also offers a loading dialog, fragment switching, volume-key
 * handling and cleanup of receivers and playback in onDestroy.
 */
package com.android.jsbcmasterapp.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ren.solid.skinloader.base.SkinBaseActivity;

public abstract class BaseCompatActivity  extends SkinBaseActivity implements View.OnClickListener {

	public int baseType;
	public String baseId;
	public DisplayImageOptions options;
	public boolean isImageTranslucentTheme;
	public MyApplication application;
	/**
	 * This is set only by registerNetChangeReceiver, so onDestroy unregisters netChangeReceiver
	 * only if it was registered.
	 */
	private boolean isRegisterNetChangeReceiver;
	public boolean fitsSystemWindows = true;
	protected Bundle savedInstanceState;
	protected BaseAssist assist;

	/**
	 * Every open instance except the main one finishes when this local broadcast arrives.
	 */
	public static final String ACTIVITY_FINISH_ACTION = "com.android.jsbcmasterapp.base.activity_finish_action";
	
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public RadioPlayService playService;

	public int contentId;
	/**
	 * This holds the dialog from the latest showLoading(true) call so that a later hide call can
	 * dismiss it.
	 */
	Dialog dialog;
	public Fragment fragment;

	/**
	 * Subclasses override this to assign assist; it runs before any layout is set, so views do not
	 * exist yet.
	 */
	protected void initAssist() {}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the application class is MyApplication.
		application = (MyApplication) this.getApplication();
		playService = application.playService;
		this.savedInstanceState = savedInstanceState;
		// A window feature must be requested before content is added, so this precedes
		// setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		baseId = getIntent().getStringExtra("globalId_string");
		// This falls back to 0 when the intent carries no "articletype" extra.
		baseType = getIntent().getIntExtra("articletype",0);
		initAssist();
		// When an assist is installed, no layout is set here.
		if(assist == null) {
			setContentView(getContentViews());
		}
		// This runs after setContentView so the content root child can be found; with no child the
		// fitsSystemWindows step is skipped.
		setFullTopStyle(isImageTranslucentTheme);
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
				new IntentFilter(ACTIVITY_FINISH_ACTION));
		initViews();
		initListener();
		initData();

		// This is assigned after initData, so options is still null while the three init hooks
		// run.
		options = MyApplication.initDisplayImageOptions(this);
	}
	/**
	 * Registration goes through the context rather than LocalBroadcastManager, and the flag tells
	 * onDestroy to undo it.
	 */
	public void registerNetChangeReceiver() {
		isRegisterNetChangeReceiver = true;
		registerReceiver(netChangeReceiver, new IntentFilter("com.mainproject.netchange"));
	}
	/**
	 * This hook runs on each "com.mainproject.netchange" broadcast and does nothing by default.
	 */
	public void netChangeResult() {}
	BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			netChangeResult();
		}
	};

	BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The main screen ignores the broadcast, so sending it closes only the other pages.
			if(InstanceOfUtils.isInstanceOfMain(BaseCompatActivity.this)) {
				return;
			}
			BaseCompatActivity.this.finish();
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(assist != null) {
			assist.onResume();
		}
		// The flag is false while the radio player screen is resumed and true on any other screen;
		// exceptions here are swallowed.
		try {
			if (playService != null) {
				if (InstanceOfUtils.isInstanceOf(this,
						"com.android.jsbcmasterapp.audio.RadioPlayerActivity")) {
					playService.isBroadcast = false;
				} else {
					playService.isBroadcast = true;

				}
			}
		}catch (Exception e){

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if(assist != null) {
			assist.onPause();
		}
	}

	private void setFullTopStyle(boolean isImageTranslucent) {
		// Unless the theme is image-translucent, the root view follows fitsSystemWindows so
		// content sits below the status bar.
		if(!isImageTranslucent) {
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
			View rootView = viewGroup.getChildAt(0);
			if(rootView != null) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					rootView.setFitsSystemWindows(fitsSystemWindows);
				}
			}
		}
		// On API 23 and later the layout extends under the status bar, and the icons are drawn
		// dark.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView()
			           .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// Non-main, non-translucent pages on API 21 and later get an opaque light_gray status bar.
		if(!InstanceOfUtils.isInstanceOfMain(this)&&!isImageTranslucent) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(Res.getColorID("light_gray")));
			}
		}
		// The comparison calls toLowerCase on manufacturer, so manufacturer must not be null.
		if(BaseApplication.manufacturer.toLowerCase().equals("xiaomi")){
			setStatusBarDarkMode(true, this);
		}
	}

	// MIUI-specific dark status bar icons, set via reflection
	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		// setExtraFlags(value, mask) uses the flag as the mask, so passing the flag sets dark mode
		// and passing 0 clears it; on a ROM without the MIUI class the lookup throws and the
		// exception is only printed.
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both volume keys always change the music stream, flag 1 shows the volume UI, and
		// returning true consumes the key.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 1);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 1);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected abstract int getContentViews();
	protected abstract void initViews();
	protected abstract void initListener();
	protected abstract void initData();
	
	public void redirectTransition() {
		overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
	}
	public void showLoading(Context context, int msgid, boolean isloading) {
		showLoading(context, getString(msgid), isloading);
	}
	/**
	 * Passing true creates a new dialog, while false dismisses and clears the current one and
	 * ignores context and msg; dismissLoading relies on that by passing nulls.
	 */
	public void showLoading(Context context, String msg, boolean isloading) {
		if (isloading) {
			dialog = initDialog(context, msg);
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
	public void showLoading(Context context, int msgid) {
		showLoading(context, getString(msgid), true);
	}
	public void dismissLoading() {
		showLoading(null, null, false);
	}
	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int resId) {
		return (T) findViewById(resId);
	}
	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(View parent, int resId) {
		return (T) parent.findViewById(resId);
	}
	protected void closeDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
	}
	protected Dialog initDialog(Context context, String message) {
		ProgressDialog dialog = ProgressDialog.show(context, null, message);
		// The back key can cancel the dialog, but taps outside it cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The assist sees the result before the superclass does.
		if(assist != null) {
			assist.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
		if(assist != null) {
			assist.onBackPressed();
		}
	}
	public void onBack(View v) {
		onBackPressed();
	}
	/**
	 * Unlike onBackPressed, this does not notify the assist.
	 */
	public void closePage() {
		super.onBackPressed();
		overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
	}
	public BaseFragment baseFragment;

	/**
	 * The container id is stored so the two-argument switchContent reuses it;
	 * commitAllowingStateLoss lets the swap run even after state is saved.
	 */
	public void changeContent(Fragment fragment, int layoutId) {
		this.contentId = layoutId;
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction()
					.replace(layoutId, fragment).commitAllowingStateLoss();
		}
	}

	public void switchContent(Fragment from, Fragment to) {
		switchContent(from, to, contentId);
	}

	/**
	 * This returns true only when from == to on a live activity. A real switch or a finishing
	 * activity returns false.
	 */
	public boolean switchContent(Fragment from, Fragment to, int contentId) {
		if (!isFinishing()) {
			if (from != to) {
				fragment = to;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// A fragment is added on its first switch and only shown afterwards, so the hidden
				// one keeps its state.
				if (!to.isAdded()) {
					transaction.hide(from).add(contentId, to).commitAllowingStateLoss();
				} else {
					transaction.hide(from).show(to).commitAllowingStateLoss();
				}
			} else {
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		// Unregister failures are swallowed so that stopPlay and super.onDestroy still run.
		try {
			LocalBroadcastManager.getInstance(BaseCompatActivity.this).unregisterReceiver(finishReceiver);
			if(isRegisterNetChangeReceiver) {
				unregisterReceiver(netChangeReceiver);
			}
		}catch (Exception e){}
		PlayerUtils.getInstance().stopPlay(this);
		super.onDestroy();
	}
}
