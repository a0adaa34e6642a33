/*
 * Wraps each subclass's content in a shared shell: a top bar whose toolbar class is picked from
 * the module root, and a content frame into which getLayoutId() is inflated. onCreateView inflates
 * the shell, builds the toolbar and sizes the bar. onViewCreated then inflates the subclass layout
 * and wires the slide-menu buttons and the avatar broadcast. The addBar* methods place views in
 * the toolbar and then look up and wire optional widgets inside it. Child fragments are swapped
 * through changeContent and switchContent, which record the current child in fragment so
 * onActivityResult can forward results to it.
 */
package com.android.jsbcmasterapp.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BarManager;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.SlideMenuCenterToolBar;
import com.android.jsbcmasterapp.utils.TabToolBar;
import com.android.jsbcmasterapp.utils.Utils;
import com.androidkun.xtablayout.XTabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import heweather.com.weathernetsdk.view.HeWeatherConfig;
import heweather.com.weathernetsdk.view.SynopticNetworkCustomView;

import java.util.List;

public class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Local broadcast action that makes receiver reload the user avatar; the receiver is
	 * registered in initSlideTopBtn.
	 */
	public static final String USER_LOGIN_ACTION = "com.android.jsbcmasterapp.userlogin.action";

	/**
	 * Child most recently shown by changeContent or switchContent; onActivityResult forwards to it
	 * when it is non-null.
	 */
	public Fragment fragment;
	public LayoutInflater inflater;
	public ViewGroup container;
	public String moduleName = "";
	public String style = "";
	/**
	 * Container of the last changeContent call; the two-argument switchContent reuses it, so it
	 * stays 0 until changeContent has run once.
	 */
	public int contentId;

	public FrameLayout contentLayout;
	public View view;
	public RelativeLayout linear_bar;
	public XTabLayout tabs;

	/**
	 * Read in onViewCreated; when false the topline view keeps whatever visibility the layout
	 * gives it.
	 */
	public boolean isNeedTopLine = true;
	/**
	 * 是否是首页Tab布局
	 */
	public boolean is_home_fragment = false;
	/**
	 * 是tab布局
	 */
	public boolean is_tab_or_slidemenu = false;
	/**
	 * 是否需要间距
	 */
	public boolean is_need_height = true;

	public TextView tv_title;

	public ImageView topbar_bg_img;

	public View view_line;

	public RadioPlayService playService;

	public TextView tv_edit;

	public ImageView image_share;

	private ImageView image_user;

	protected TextView tv_circle;

	public String ui;
	/**
	 * Copied from ModuleConfig.moduleBean.root in onCreateView and used by initBaseBar to choose
	 * the toolbar class.
	 */
	public String root;

	/**
	 * Toolbar built by BarManager in initTopBar and hosted inside linear_bar; the add and replace
	 * methods skip their slot call when it is null.
	 */
	public BaseToolBar baseToolBar;

	public View head_rl_search;

	public View sacn_img;
	/**
	 * 快捷浏览按钮
	 */

	public ImageView image_icon_add;

	public MyApplication application;

	/**
	 * Unchecked cast to whatever the caller assigns; returns null when the id is absent, which the
	 * callers below test for.
	 */
	protected <T extends View> T getView(View view, int viewID) {
		return (T) view.findViewById(viewID);
	}

	/**
	 * The id must exist under view, because the listener is set on the lookup result without a
	 * null test.
	 */
	protected <T extends View> T getView(View view, int viewID, OnClickListener listener) {
		view = view.findViewById(viewID);
		view.setOnClickListener(listener);
		return (T) view;
	}

	/**
	 * 页面内动态切换Fragment
	 * 
	 * @param targetFragment
	 *            要替换的fragment
	 * @param containerId
	 *            替换fragment要显示的地方ID
	 */
	public void changeContent(Fragment targetFragment, int containerId) {
		// Stored before the finishing check, so a later switchContent(from, to) uses this
		// container even when the replace is skipped.
		contentId = containerId;
		if (getActivity().isFinishing()) {
			return;
		}
		fragment = targetFragment;
		if (targetFragment != null) {
			FragmentManager fManager = getChildFragmentManager();
			FragmentTransaction transaction = fManager.beginTransaction();

			// commitAllowingStateLoss lets the replace run after state is saved;
			// executePendingTransactions attaches the new child before this method returns.
			transaction.replace(containerId, targetFragment).commitAllowingStateLoss();
			fManager.executePendingTransactions();

		}

	}

	/***
	 * 在当前fragment 中切换 子fragment
	 *
	 * @param from
	 * @param to
	 */
	public void switchContent(final Fragment from, final Fragment to) {
		switchContent(from, to, contentId);
	}

	/***
	 * 在当前fragment 中切换 子fragment
	 *
	 * @param from
	 * @param to
	 * @param containerId
	 *            哪个容器ID
	 */
	public void switchContent(final Fragment from, final Fragment to,
			int containerId) {
		if (getActivity().isFinishing()) {
			return;
		}
		// Same instance means nothing to swap, and hiding it would make it disappear.
		if (from == to) {
			return;
		}
		fragment = to;
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// On first use the child is added; afterwards it is only shown, so hidden children keep
		// their views and state instead of being recreated.
		if (!to.isAdded()) {
			transaction.hide(from).add(containerId, to).commitAllowingStateLoss();
		} else {
			transaction.hide(from).show(to).commitAllowingStateLoss();
		}
	}

	public void setModule(String moduleName, String style) {
		this.moduleName = moduleName;
		this.style = style;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			initUserPic();
		}
	};

	/**
	 * Set only by registerNetChangeReceiver; onDestroy unregisters netChangeReceiver only when it
	 * is true.
	 */
	private boolean isRegisterNetChangeReceiver;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);


		this.inflater = inflater;
		this.container = container;

		view = inflater.inflate(Res.getLayoutID("fragment_base"), container, false);

		contentLayout = (FrameLayout) view.findViewById(Res.getWidgetID("contentLayout"));
		linear_bar = (RelativeLayout) view.findViewById(Res.getWidgetID("linear_bar"));
		topbar_bg_img = (ImageView) view.findViewById(Res.getWidgetID("topbar_bg_img"));
		view_line = view.findViewById(Res.getWidgetID("view_line"));

		// Must be read before initBaseBar, which branches on it.
		root = ModuleConfig.moduleBean.root;


		initBaseBar();

		if (Build.VERSION.SDK_INT < 23) {
			linear_bar.setPadding(0, 0, 0, 0);
		}

		// Home pages just show the bar. Tab or slide-menu pages leave it untouched. Other pages
		// with is_need_height false get a 45dp bar with no padding and no back button. With it
		// true they get a back button, and a 45dp height only below API 23.
		if (is_home_fragment) {
			linear_bar.setVisibility(View.VISIBLE);
		} else if (!is_tab_or_slidemenu) {
			if (!is_need_height) {
				linear_bar.setPadding(0, 0, 0, 0);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
				layoutParams.height = Utils.dip2px(getActivity(), 45);
				linear_bar.setLayoutParams(layoutParams);

			} else {
				if (Build.VERSION.SDK_INT < 23) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
					layoutParams.height = Utils.dip2px(getActivity(), 45);
					linear_bar.setLayoutParams(layoutParams);
				}

				showBack();
			}
			linear_bar.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Any root other than "slidemenu", including null, uses TabToolBar. The class is set on the
	 * BarManager singleton, so it governs the getTopBar call in initTopBar.
	 */
	private void initBaseBar() {
		if ("tab".equals(root)) {
			BarManager.getInstance().setaClass(TabToolBar.class);
		} else if ("slidemenu".equals(root)) {
			BarManager.getInstance().setaClass(SlideMenuCenterToolBar.class);
		} else {
			BarManager.getInstance().setaClass(TabToolBar.class);

		}
		initTopBar();

	}

	public void initTopBar() {
		if (linear_bar != null) {
			
			// Cleared first so calling initTopBar again replaces the toolbar rather than stacking
			// a second one.
			linear_bar.removeAllViews();
			
			baseToolBar = BarManager.getInstance().getTopBar(getActivity());

			if (baseToolBar != null) {
				linear_bar.addView(baseToolBar);
			}

		}

	}


	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so contentLayout exists; subclasses supply their layout by
		// overriding getLayoutId.
		View.inflate(getActivity(), getLayoutId(), contentLayout);

		application = (MyApplication) getActivity().getApplication();
		// Cached for onResume, which only touches it when non-null.
		playService = application.playService;

		initSlideTopBtn(view);

		if (isNeedTopLine) {
			final View topline = view.findViewById(Res.getWidgetID("topline"));
			if (topline != null) {

				// Hidden before KitKat, shown from KitKat on.
				topline.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.GONE : View.VISIBLE);

			}
		}
	}

	protected int getLayoutId() {
		return R.layout.alert_dialog_menu_layout;
	}


	private LinearLayout ll_slide_menu;

	private SynopticNetworkCustomView weather_view;

	/**
	 * Looks the buttons up in the whole fragment view. The avatar receiver is registered only when
	 * both image_menu and image_user exist.
	 */
	private void initSlideTopBtn(View root) {

		final View image_menu = getView(root, Res.getWidgetID("image_menu"));
		image_user = (ImageView) getView(root, Res.getWidgetID("image_user"));
		tv_circle = (TextView) getView(root, Res.getWidgetID("tv_circle"));

		if (image_menu != null && image_user != null) {

			// 注册用户头像改变通知监听器
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(USER_LOGIN_ACTION));

			initUserPic();

			// Buttons are hidden for a "tab" app root or a page without is_need_height. Otherwise
			// they show and report action 0 (menu) or 1 (user) to slideMenuClickListener.
			if ("tab".equals(AppSettingConfig.root)) {
				image_menu.setVisibility(View.GONE);
				image_user.setVisibility(View.GONE);
			} else {
				if (!is_need_height) {
					image_menu.setVisibility(View.GONE);
					image_user.setVisibility(View.GONE);
				} else {
					image_menu.setVisibility(View.VISIBLE);
					image_user.setVisibility(View.VISIBLE);

					image_menu.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							slideMenuClick(0);
						}
					});

					image_user.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							slideMenuClick(1);
						}
					});
				}

			}

		}

	}

	/**
	 * When JsonUtils.checkStringIsNull accepts the saved "user_photo" value, it is loaded through
	 * ImageLoader; otherwise the default person image is set.
	 */
	private void initUserPic() {
		if (image_user != null) {

			String user_photo = Utils.obtainData(getActivity(), "user_photo", null);

			if (JsonUtils.checkStringIsNull(user_photo)) {
				ImageLoader.getInstance().displayImage(user_photo, image_user, MyApplication.initDisplayImageOptions(getActivity()));

			} else {
				image_user.setImageResource(Res.getMipMapID("person_default"));

			}
		}
	}

	public void redirectTransition() {
		getActivity().overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
	}

	public void redirectLeftTransition() {
		getActivity().overridePendingTransition(Res.getAnimID("slide_in_from_left"), 0);
	}

	public interface OnSlideMenuClickListener {
		public void onSlideMenuClick(int action);
	}

	public OnSlideMenuClickListener slideMenuClickListener;

	/**
	 * Returns this so the call can be chained where the fragment is created.
	 */
	public Fragment setSlideMenuClickListener(OnSlideMenuClickListener slideMenuClickListener) {
		this.slideMenuClickListener = slideMenuClickListener;

		return this;
	}

	/**
	 * With no listener set the click is dropped.
	 */
	public void slideMenuClick(int action) {
		if (slideMenuClickListener != null) {
			slideMenuClickListener.onSlideMenuClick(action);

		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception while unregistering is ignored so teardown still completes.
		try {
			if (isRegisterNetChangeReceiver) {
				getActivity().unregisterReceiver(netChangeReceiver);
			}

			if (image_user != null) {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}

	}

	// 释放fragment占有的资源
	public void Destory() {
	}

	public boolean back() {
		return true;
	}

	public void onBackPress() {

	}

	/***
	 * 用于实现Fragment的onActivityResult处理的嵌套实现，
	 * 逐层分发给可见的子fragment
	 *
	 * @param fragment
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleResult(final int bound, Fragment fragment, int requestCode, int resultCode, Intent data) {
		// bound 1 delivers to fragment itself; any other value only walks its children. Recursion
		// always passes 1, so every visible descendant at every depth gets the result. The mask
		// keeps the low 16 bits of requestCode, e.g. 0x14010 becomes 0x4010.
		if (1 == bound) {
			fragment.onActivityResult(0xffff & requestCode, resultCode,
					data);
		}

		FragmentManager childManager = fragment.getChildFragmentManager();
		List<Fragment> fList = childManager.getFragments();
		if (fList != null) {
			for (Fragment f : fList) {
				if (f != null) {
					if (f.isVisible()) {
						handleResult(1, f, requestCode, resultCode, data);
					}
				}
			}
		}

	}

	/**
	 * 若有需要处理沉浸式状态条（仅针对有应用栏本界面）
	 * 
	 */
	public void hideNavBar(int heightDp) {

	}

	/**
	 * 显示返回
	 */
	public void showBack() {
		if (baseToolBar != null) {
			baseToolBar.showBack(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * 设置自定义控件
	 * 
	 * @param view
	 */
	public void addBarLeft(View view) {
		if (baseToolBar != null) {
			// Slot indexes passed to the toolbar: 0 left, 1 center, 2 right.
			baseToolBar.addBarView(0, view);
		}

	}

	/**
	 * 设置中间控件
	 * 
	 * @param view
	 */
	public void addBarCenter(View view) {
		if (baseToolBar != null) {
			baseToolBar.addBarView(1, view);

		}

		// After the center view is placed, the search box, scan button, title and tabs are looked
		// up in the toolbar. tv_title, tabs and head_rl_search stay null until this runs.
		initBigSearch();
		scan();
		initTitle();
		initTab();
	}

	/**
	 * 设置自定义控件
	 * 
	 * @param view
	 */
	public void addBarRight(View view) {
		if (baseToolBar != null) {
			baseToolBar.addBarView(2, view);

		}
		// The weather widget is shown only when the app root is "tab".
		if (!TextUtils.isEmpty(AppSettingConfig.root) && AppSettingConfig.root.equals("tab")) {
			showWeather();
		}

		initMenuChoose();

		// scan is also called by addBarCenter; a second call just sets the listener again.
		scan();
		initSmallSearch();
		initShare();
		initEdit();

	}

	/**
	 * 替换自定义控件
	 * 
	 * @param view
	 */
	public void repleaceBarLeft(View view) {

		if (baseToolBar != null) {
			// Only the left slot uses repleaceTopView. The center and right variants call
			// addBarView like the add methods but skip the widget lookups.
			baseToolBar.repleaceTopView(0, view);

		}

	}

	/**
	 * 替换中间控件
	 * 
	 * @param view
	 */
	public void repleaceBarCenter(View view) {

		if (baseToolBar != null) {
			baseToolBar.addBarView(1, view);

		}

	}

	/**
	 * 设置自定义控件
	 * 
	 * @param view
	 */
	public void repleaceBarRight(View view) {

		if (baseToolBar != null) {
			baseToolBar.addBarView(2, view);

		}

	}

	/**
	 * 设置横向居中
	 */
	public void standToolBarCenter() {
		if (baseToolBar != null) {
			baseToolBar.setStandCenter(true);
		}
	}

	/**
	 * 大搜索
	 */
	private void initBigSearch() {
		// The search box is looked up in the toolbar but its hint text in linear_bar, which
		// contains the toolbar.
		head_rl_search = getView(baseToolBar, Res.getWidgetID("head_rl_search"));

		if (head_rl_search != null) {
			TextView top_search_tv = getView(linear_bar, Res.getWidgetID("top_search_tv"));

			String hotsearch = Utils.obtainData(getActivity(), "hotsearch", null);

			if (JsonUtils.checkStringIsNull(hotsearch)) {

				// Only the first comma-separated hot search term is shown, e.g. "a,b,c" shows "a".
				String[] split = hotsearch.split(",");

				if (split != null && split.length > 0) {
					top_search_tv.setText(split[0]);
				}
			}

			head_rl_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SearchActivity.class));
					redirectTransition();
				}
			});
		}
	}

	/**
	 * 扫描
	 */
	public void scan() {
		// Searches the whole fragment view, so a scan button outside the toolbar is wired too.
		sacn_img = getView(view, Res.getWidgetID("sacn_img"));

		if (sacn_img != null) {
			sacn_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openQrScan();
				}
			});
		}
	}

	private void openQrScan() {
		// The camera permission request uses code 4011 and the scanner uses 4010; the scan result
		// reaches onActivityResult, which hands it to the current child when one is set.
		if (MyApplication.checkPermession(getActivity(), Configs.PERMESSION_CAMERA, 4011)) {
			startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 4010);

		}
	}

	/**
	 * 编辑
	 */
	private void initEdit() {
		tv_edit = (TextView) getView(baseToolBar, Res.getWidgetID("tv_edit"));
	}

	/**
	 * 实时天气
	 */
	private void showWeather() {

		// Any exception from the weather widget is ignored so the rest of addBarRight still runs.
		try {
			weather_view = (SynopticNetworkCustomView) getView(baseToolBar, Res.getWidgetID("weather_view"));

			if (weather_view != null) {
				weather_view.setVisibility(View.VISIBLE);

				if (JsonUtils.checkStringIsNull(AppSettingConfig.weather)) {
					// Every "CN" is removed from the configured location, e.g. "CN123" becomes
					// "123"; the result feeds both the widget and the click URL.
					final String wea = AppSettingConfig.weather.replace("CN", "");
					
					HeWeatherConfig.init("YOUR_HEWEATHER_KEY", wea);
					
					weather_view.setViewGravity("left");
					weather_view.setViewType("vertical");
					weather_view.setViewStyle("black");
					weather_view.setViewTextColor(Color.BLACK);
					weather_view.setBackgroundColor(Color.TRANSPARENT);
					weather_view.show();

					weather_view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Opens the weather page in WebJSActivity with the same location in
							// its query.
							startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", "https://apip.weatherdt.com/sdk/weather.html?location=" + wea));
							redirectTransition();

						}
					});
				}

			}

		} catch (Exception e) {
		
		}
	}

	/**
	 * 选择菜单
	 */
	private void initMenuChoose() {

		image_icon_add = (ImageView) getView(baseToolBar, Res.getWidgetID("image_icon_add"));
	}

	/**
	 * 标题
	 */
	private void initTitle() {

		tv_title = (TextView) getView(baseToolBar, Res.getWidgetID("tv_title"));

	}

	/**
	 * 初始化Tab
	 */
	private void initTab() {
		tabs = (XTabLayout) getView(baseToolBar, Res.getWidgetID("tabs"));
	}

	/**
	 * 小搜索
	 */
	private void initSmallSearch() {

		View iv_search = getView(baseToolBar, Res.getWidgetID("iv_search"));
		if (iv_search != null) {
			iv_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SearchActivity.class));
					redirectTransition();
				}
			});
		}
	}

	/**
	 * 初始化分享
	 */
	private void initShare() {
		image_share = (ImageView) getView(baseToolBar, Res.getWidgetID("image_share"));

	}

	/**
	 * 点击分享
	 */
	public void onShare(View view) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Most recent loading dialog; showLoading with show false dismisses it and clears the
	 * reference.
	 */
	Dialog dialog;

	public void showLoading(Context context, int res_id, boolean show) {
		showLoading(context, getString(res_id), show);
	}

	/**
	 * context is used only when show is true, which is why dismissLoading can pass null.
	 */
	public void showLoading(Context context, String msg, boolean show) {
		if (show) {
			dialog = initDialog(context, msg);
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	protected Dialog initDialog(Context context, String msg) {

		// Shown at once; back can cancel it but touches outside cannot.
		ProgressDialog dialog = ProgressDialog.show(context, null, msg);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void showLoading(Context context, int res_id) {
		showLoading(context, getString(res_id), true);
	}

	public void dismissLoading() {
		showLoading(null, null, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the current child instead of this fragment's own handling whenever a child
		// has been set.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			if (playService != null) {
				// isBroadcast is false only when the host activity matches the named class;
				// exceptions here are ignored.
				boolean instanceOf = InstanceOfUtils.isInstanceOf(getActivity(), "com.android.jsbcmasterapp.audio.RadioPlayerFragment");

				if (instanceOf) {
					playService.isBroadcast = false;
				} else {
					playService.isBroadcast = true;

				}
			}
		} catch (Exception e) {
		
		}

	}

	protected void closeDialog(Dialog dialog) {
		// Null-tolerant, so callers may pass a dialog that was never created.
		if (null != dialog) {
			dialog.cancel();
		}
	}

	BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			netChangeResult();
		}
	};

	public void registerNetChangeReceiver() {
		// Set first so onDestroy knows to unregister; the receiver goes on the activity, not the
		// local broadcast manager.
		isRegisterNetChangeReceiver = true;
		getActivity().registerReceiver(netChangeReceiver, new IntentFilter("com.mainproject.netchange"));

	}

	/**
	 * Empty hook run on each netChangeReceiver broadcast; subclasses override it.
	 */
	public void netChangeResult() {
	}
}
