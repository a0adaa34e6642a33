/*
 * Manages a floating radio player view kept in an activity's content frame, through one lazily
 * created instance. addPlayView attaches a RadioPlayFloatView on a few allowed screens; if one is
 * already there, it instead refreshes it from the application's RadioPlayService via refreshData.
 * removePlayView detaches the view. refreshData positions the info panel and syncs the animation,
 * cover image and title with the service, and hideGuide closes a guide overlay inside the float
 * view. Failures while finding or changing views are caught and printed rather than thrown.
 */
package com.android.jsbcmasterapp.activity.radio.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.RadioPlayFloatView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RadioViewUtils {

	public static RadioViewUtils getInstance() {
		return RadioViewUtilsInstance.instance;
	}


	public void addPlayView(final Activity activity) {
		// Only the main screen, the radio detail activity and the radio player activity get the
		// float view; on any other activity the call does nothing.
		if (InstanceOfUtils.isInstanceOfMain(activity)
				|| InstanceOfUtils.isInstanceOf(activity,
				"com.android.jsbcmasterapp.audio.RadioDetailActivity")
				|| InstanceOfUtils.isInstanceOf(activity,
				"com.android.jsbcmasterapp.audio.RadioPlayerActivity")) {
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
			try {
				// The fixed id keeps repeated calls from stacking views: a second call finds the
				// existing view and refreshes it instead.
				View view = decor.findViewById(R.id.radio_play_float_view);
				if (view == null) {
					RadioPlayFloatView mView = new RadioPlayFloatView(activity);
					mView.setId(R.id.radio_play_float_view);
					decor.addView(mView);
				} else {
					RadioPlayService mRadioPlayService = ((MyApplication) activity
							.getApplication()).playService;
					refreshData(activity, mRadioPlayService);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Looks the view up by the id that Res resolves for the name radio_play_float_view; if nothing
	 * is found, nothing changes.
	 */
	public void removePlayView(Activity activity) {
		try {
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
			View rView = decor.findViewById(Res.getWidgetID("radio_play_float_view"));
			if (rView != null) {
				decor.removeView(rView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void refreshData(Activity activity, RadioPlayService mRadioPlayService) {
		try {
			// A null or finishing activity is skipped.
			if(activity==null||activity.isFinishing()){
				return;
			}
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
			View infoView = decor.findViewById(Res.getWidgetID("radio_info_view"));
			// Nothing is updated unless an info view exists in the content frame.
			if (infoView != null) {
				// RadioPlayFloatView's static x and y are used only when positive, so zero counts
				// as unset. Otherwise the defaults are 10dp from the left and 190dp above
				// MyApplication.height; for example, with a height of 1920 and 190dp converting to
				// 570px, y is 1350.
				infoView.setY(RadioPlayFloatView.y > 0 ? RadioPlayFloatView.y
						: MyApplication.height - Utils.dip2px(activity, 190));
				infoView.setX(RadioPlayFloatView.x > 0 ? RadioPlayFloatView.x
						: Utils.dip2px(activity, 10));

				RadioPlayFloatView playFloatView = (RadioPlayFloatView) decor
						.findViewById(Res.getWidgetID("radio_play_float_view"));
				ImageView playImg = (ImageView) playFloatView
						.findViewById(Res.getWidgetID("radio_float_img"));
				TextView playTv = (TextView) playFloatView
						.findViewById(Res.getWidgetID("radio_title_tv"));
				// A null service leaves the view positioned but with its old content; a paused
				// service pauses the animation, otherwise it runs.
				if (mRadioPlayService != null) {
					if (mRadioPlayService.isPause) {
						playFloatView.pauseAnim();
					} else {
						playFloatView.startAnim();
					}
					String url = mRadioPlayService.getPlayImg();
					ImageLoader.getInstance().displayImage(url, playImg, MyApplication.options);
					playTv.setText(mRadioPlayService.getPlayEpg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public boolean hideGuide(Activity activity) {
		try {
			ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
			View playFloatView = decor
					.findViewById(Res.getWidgetID("radio_play_float_view"));
			View bg_view = playFloatView.findViewById(Res.getWidgetID("bg_view"));
			View bottombar = playFloatView.findViewById(Res.getWidgetID("bottombar"));
			View arrow_img = playFloatView.findViewById(Res.getWidgetID("arrow_img"));
			// Returns true only when the guide background was showing and was just hidden together
			// with the bar and arrow. Otherwise it returns false, including when a lookup fails.
			if (bg_view.isShown()) {
				bg_view.setVisibility(View.GONE);
				bottombar.setVisibility(View.GONE);
				arrow_img.setVisibility(View.GONE);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The instance is created when this holder class is first initialized, that is, on the first
	 * getInstance call.
	 */
	private static final class RadioViewUtilsInstance {
		private static final RadioViewUtils instance = new RadioViewUtils();
	}
}
