/*
 * Splash screen that runs a one-time setup chain before handing off to the main or guide screen.
 * initData checks permissions and, once they pass, starts analytics and calls appVersion.
 * appVersion fetches version info through HomBiz, or shows a retry dialog when offline.
 * continueAppVersion then builds the bottom logo, starts two services, records navigation-update
 * values, picks the countdown length and start image, and calls checkTabsUpdate. That chain ends
 * in checkNavUpdate, which syncs the stored channel lists and posts the first PASS_TIME message.
 * The handler counts adTime1 down and calls redirect; a skip tap or an ad tap cuts the countdown
 * short.
 */
package com.android.jsbcmasterapp.moduleconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean.ImgBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.service.LoginService;
import com.android.jsbcmasterapp.service.ParseAreaService;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class Welcome extends BaseCompatActivity{

	/**
	 * Countdown length in seconds. continueAppVersion overwrites it with the server loadingTime,
	 * using 3 when that is 0 or the bean is null, and the handler decrements it once per tick.
	 */
	public int adTime1 = 2;
	private ColorFilterImageView ad_view,bottom_img,bottom_img_bg,phototopleft_image;
    private TextView passtime_tv,version_tv;
    private LinearLayout redirecting_tv;

	/**
	 * Serves only as the Handler message code. It is not a delay; every tick is posted 1000 ms
	 * later.
	 */
	private static final int PASS_TIME = 500;
	private int bottomHeight;
	private ViewGroup top_layout,bottom_layout;

    /**
     * Copied from the version response and compared with the stored "nav_update_time" in
     * checkNavUpdate. They stay 0 and 0 when the response bean is null.
     */
    private long NavUpdateTime;
    private int IsNavUpdated;
    private String pushdata;
    /**
     * isClickAd is set when the start image is tapped, so that onResume leaves the splash after
     * the routed screen returns.
     */
    private boolean isClickAd,isShortCut;
    private String publishId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        Log.i("TAG","JINLAILE");
        // requestWindowFeature has to run before the window content is set, so it belongs in the
        // layout-supplying step rather than in later setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isImageTranslucentTheme = true;
        return Res.getLayoutID("welcome");
    }

    @Override
    protected void initViews() {
        top_layout = (ViewGroup) getView(Res.getWidgetID("top_layout"));
        passtime_tv = (TextView) getView(Res.getWidgetID("passtime_tv"));
        redirecting_tv = (LinearLayout) getView(Res.getWidgetID("redirecting_tv"));
        phototopleft_image = (ColorFilterImageView) getView(Res.getWidgetID("phototopleft_image"));
        bottom_img = (ColorFilterImageView) getView(Res.getWidgetID("bottom_img"));
        bottom_img_bg = (ColorFilterImageView) getView(Res.getWidgetID("bottom_img_bg"));
        version_tv = (TextView) getView(Res.getWidgetID("version_tv"));
    }

    @Override
    protected void initListener() {
        MyApplication.getScreenSize(this);
        redirecting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops pending ticks before redirect so a queued PASS_TIME cannot start a second
                // redirect.
                handler.removeMessages(PASS_TIME);
                redirect();
            }
        });
        // Points the shared ApiRequest at the server base URL before any request in the setup
        // chain is sent.
        ApiRequest.getInstace().init(this,Urls.SERVER);
    }

    @Override
    protected void initData() {

        isShortCut = getIntent().getBooleanExtra("isShortCut",false);
        publishId = getIntent().getStringExtra("id");
        // Records the first launch time in epoch seconds, only while the stored value is still 0,
        // so later launches keep the original.
        if (0 == Utils.obtainLongData(this, "firstCome", 0)) {
			Utils.saveLongData(this, "firstCome", System.currentTimeMillis() / 1000);
		}
		// Bottom strip height is 316/1920 of the screen height: 316 px on a 1920 px screen, and
		// 2340 * 316 / 1920 = 385 px on a 2340 px screen.
		bottomHeight = MyApplication.height * 316 / 1920;
		bottom_layout = (ViewGroup) getView(Res.getWidgetID("bottom_layout"));
		LayoutParams layoutParams = bottom_layout.getLayoutParams();
		layoutParams.height = bottomHeight;
		bottom_layout.setLayoutParams(layoutParams);
        pushdata = getIntent().getStringExtra("pushdata");
        // Setup continues only when the permission check returns true. Otherwise the flow resumes
        // in onRequestPermissionsResult, which calls initData again and so repeats the launch-time
        // check and the strip sizing.
        if (MyApplication.checkPermession(this, Configs.PERMESSION_ARR, 1000)) {
            MyApplication.initSetting();
            version_tv.setText("v" + Utils.obtainCurrentVersion(this));
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(getApplicationContext(),
                    UMConfigure.DEVICE_TYPE_PHONE, AppSettingConfig.UMAppKeyAndroid);
            appVersion();
        }
    }


    private void showSecretDialog(final AppVersionBean bean){
        // Shows the privacy text. Accepting stores the "showSecret" flag and runs the same setup
        // as initData, but hands the given bean straight to continueAppVersion instead of fetching
        // it again. Exiting closes the app.
        SecretDialog secretDialog = new SecretDialog(this,Res.getString("secret_text"));
        secretDialog.onSureClickListener = new SecretDialog.OnSureClickListener() {
            @Override
            public void onSure() {
                Utils.saveBooleanData(Welcome.this,"showSecret",true);
                if (MyApplication.checkPermession(Welcome.this, Configs.PERMESSION_ARR, 1000)) {
                    MyApplication.initSetting();
                    version_tv.setText("v" + Utils.obtainCurrentVersion(Welcome.this));
                    UMConfigure.setLogEnabled(false);
                    UMConfigure.init(getApplicationContext(),
                            UMConfigure.DEVICE_TYPE_PHONE, AppSettingConfig.UMAppKeyAndroid);
                    continueAppVersion(bean);
                }
            }

            @Override
            public void onExit() {
                application.exit(Welcome.this);
            }
        };
        secretDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Reruns initData whatever the grant results are, so the permission check is evaluated
        // again from scratch.
        initData();
    }

    private void appVersion() {
        if (NetTools.getInstance().hasNet(this)) {
            // The callback ignores code and info and passes the bean on even when it is null.
            // continueAppVersion then falls back to a 3-second countdown and no start image.
            HomBiz.getInstance().appServion(this,
                    new OnHttpRequestListener<AppVersionBean>() {
                        @Override
                        public void onResult(int code, String info,
                                             final AppVersionBean bean) {
                            continueAppVersion(bean);
                        }
                    });
        } else {
            // With no network the app goes no further than the error dialog. Flag 0 makes its
            // retry button call appVersion again.
            error(0);
        }
    }

    private void continueAppVersion(AppVersionBean bean){
        refreshTheme();
        // Replaces the bottom_img found in initViews with a fresh view. The new view is centred in
        // bottom_layout and scaled to 70%.
        bottom_img = new ColorFilterImageView(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottom_layout.addView(bottom_img, relativeParams);
        bottom_img.setScaleX(0.7f);
        bottom_img.setScaleY(0.7f);
        bottom_img.setImageResource(Res.getMipMapID("start"));
        startService(new Intent(Welcome.this,ParseAreaService.class));
        startService(new Intent(Welcome.this,LoginService.class));
        if (bean != null){
            NavUpdateTime = bean.navUpdateTimestamp;
            IsNavUpdated = bean.isNavUpdated;
        }
        // In half-screen mode the top area gets the height left above the logo strip, for example
        // 1920 - 316 = 1604 px. Otherwise the strip is hidden and the top area keeps its layout
        // height.
        if (HomBiz.isHalfStartPhoto != 0) {
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_img_bg.setBackgroundColor(0xffffffff);
            LayoutParams params = top_layout.getLayoutParams();
            params.height = MyApplication.height - bottomHeight;
            top_layout.setLayoutParams(params);
        } else {
            bottom_layout.setVisibility(View.GONE);
            bottom_img_bg.setBackgroundResource(Res.getDrawableID("video_bottom_bg"));
        }
        if (bean != null) {
            // A loadingTime of 0 becomes 3 seconds. showStartImage runs only with a non-null bean.
            adTime1 = bean.loadingTime;
            if (adTime1 == 0) adTime1 = 3;
            showStartImage(bean);
        }else
            adTime1 = 3;
        passtime_tv.setText(adTime1 + "s");
        // The countdown is not started here. Every path through checkTabsUpdate ends in
        // checkNavUpdate, which posts the first PASS_TIME.
        checkTabsUpdate();
    }

	private void error(final int flag) {
		// Skips building a dialog for an activity that is already closing.
		if (isFinishing())
			return;
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(Res.getStringID("prompt")).setMessage(Res.getStringID("appversion_error")).setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setPositiveButton(Res.getStringID("exit"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				application.exit(Welcome.this);
			}
		}).setNegativeButton(Res.getStringID("retry"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only flag 0 leads to a new request.
				if (flag == 0) {
					appVersion();
				}
			}
		}).show();

	}

	private void refreshTheme(){
        // The theme request is sent only when JsonUtils.checkStringIsNull accepts themeUrl, and
        // its result is ignored here.
        if (JsonUtils.checkStringIsNull(AppSettingConfig.themeUrl))
        HomBiz.getInstance().getTheme(this, new OnHttpRequestListener<ThemeBean>() {
            @Override
            public void onResult(int code, String info, ThemeBean bean) {

            }
        });
    }

    private void checkTabsUpdate(){
        // Tabs are refreshed only when a stamp was stored before and the current one is newer:
        // stored 100 and current 120 refresh. A stored 0, as on first run, takes the else branch,
        // which loads cached tabs and stores the current stamp.
        long oldStamp = Utils.obtainLongData(getApplicationContext(),"navUpdateTimestamp",0);
        if (oldStamp > 0 && AppSettingConfig.navUpdateTimestamp > oldStamp){
            refreshTabs();
        }else{
            Object indexTabs = Utils.readObjectFromFile(this,"index_tabs");
            // The instanceof test also rejects null, so the cached list replaces moduleBean.tabs
            // only when the file held an ArrayList.
            if (indexTabs != null && indexTabs instanceof ArrayList) ModuleConfig.moduleBean.tabs = (ArrayList) indexTabs;
            Utils.saveLongData(getApplicationContext(),"navUpdateTimestamp",AppSettingConfig.navUpdateTimestamp);
            checkNavUpdate();
        }
    }

    private void checkNavUpdate(){
        // Navs are fetched only when the server time exceeds the stored int value. With the
        // default NavUpdateTime of 0 this is false, and the countdown starts at once.
        boolean isTimeUpdate = NavUpdateTime > Utils.obtainIntData(getApplicationContext(),"nav_update_time",0);
        boolean isForceUpdate = IsNavUpdated == 1;
        if (isTimeUpdate)HomBiz.getInstance().obtainNavs(this, new HomBiz.OnNavsListener<ChannelItem>() {
            @Override
            public void onResult(int code, String info, ArrayList<ChannelItem> beans,List<String> names) {
                // An empty or failed nav response still starts the countdown, and the channel
                // tables are left untouched.
                if (beans == null||beans.isEmpty()){
                    handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                    redirecting_tv.setVisibility(View.VISIBLE);
                    return;
                }
                // Inside this callback isTimeUpdate is always true, so the tables are wiped only
                // when the server also flags a forced update.
                if (isForceUpdate && isTimeUpdate)
                    ChannelManage.getManage(MyApplication.helper).deleteAll();
                ChannelManage.getManage(MyApplication.helper).updateNameById(beans);
                ArrayList<ChannelItem>  userChannelLists = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getUserChannel();
                ArrayList<ChannelItem>  otherChannelLists = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getOtherChannel();
                // With no user channels, every fetched channel becomes a user channel. Otherwise
                // checkItemExist strips channels that are already stored out of beans, and
                // whatever remains is saved as other channels. New server channels therefore land
                // in the other list.
                if (userChannelLists == null||userChannelLists.isEmpty()){
                    ChannelManage.getManage(MyApplication.helper).saveUserChannel(beans);
                }else{
                    checkItemExist(userChannelLists,beans,names,"1");
                    if (otherChannelLists == null||otherChannelLists.isEmpty()){
                        ChannelManage.getManage(MyApplication.helper).saveOtherChannel(beans);
                    }else{
                        checkItemExist(otherChannelLists,beans,names,"0");
                        ChannelManage.getManage(MyApplication.helper).saveOtherChannel(beans);
                    }
                }
                // Stored as an int, matching the obtainIntData read above.
                Utils.saveIntData(getApplicationContext(),"nav_update_time",(int)NavUpdateTime);
                handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                redirecting_tv.setVisibility(View.VISIBLE);
            }
        });
        else {
            handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
            redirecting_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the stored channels against the fetched ones. beans and names must be parallel lists,
     * index for index. A stored channel whose value is missing from names is deleted using the
     * given selected flag, except at index 0 when a "chanelname" value is stored. A channel that
     * is present is removed from both lists: names [A,B,C] with stored [B] leaves beans and names
     * as [A,C].
     */
    private void checkItemExist(ArrayList<ChannelItem> userChannelLists,ArrayList<ChannelItem> beans,List<String> names,String selected){
        for (int i = 0; i < userChannelLists.size(); i++) {
            ChannelItem channelItem = userChannelLists.get(i);
            if (!names.contains(channelItem.getValue())){
                if (TextUtils.isEmpty(Utils.obtainData(this,"chanelname",""))||i!=0)
                    ChannelManage.getManage(MyApplication.helper).deleteChannel(String.valueOf(channelItem.id), selected);
            }else{
                // The bean is removed by its names index before the name itself is removed, which
                // keeps the two lists aligned.
                beans.remove(names.indexOf(channelItem.getValue()));
                names.remove(channelItem.getValue());
            }
        }
    }

    private void refreshTabs(){
        // Whatever the tabs request returns, the flow moves on to the nav check, so the countdown
        // still starts.
        HomBiz.getInstance().obtainTabs(this, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String info, BaseBean bean) {
                checkNavUpdate();
            }
        });
    }

	private void showStartImage(AppVersionBean versionBean) {
		if (versionBean == null || versionBean.startPhotoList == null || versionBean.startPhotoList.isEmpty())
			return;
		ad_view = new ColorFilterImageView(this);
		ad_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		top_layout.addView(ad_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Rotates through the start photos across launches. With 3 photos, stored 0 shows photo 0
        // and saves 1, and stored 2 shows photo 2 and saves 0. If the list shrinks to 2 while the
        // stored index is 2, the index resets to 0 and 1 is saved.
        int startImageIndex = Utils.obtainIntData(this, "start_image_index", 0);
        if (startImageIndex < (versionBean.startPhotoList.size() - 1)) {
			Utils.saveIntData(this, "start_image_index", startImageIndex + 1);
		} else {
			if (startImageIndex >= versionBean.startPhotoList.size()) startImageIndex = 0;
			Utils.saveIntData(this, "start_image_index", (startImageIndex + 1) % versionBean.startPhotoList.size());
		}
		final ImgBean bean = versionBean.startPhotoList.get(startImageIndex);
        // isNormalAdImg is true as declared, so this branch runs. GIF URLs load through Glide,
        // other URLs through imageLoader, and the click is wired at once instead of after loading.
        if (isNormalAdImg){
            if (!TextUtils.isEmpty(bean.url) && bean.url.endsWith(".gif"))Glide.with(this).load(bean.url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ad_view);
            else imageLoader.displayImage(bean.url, ad_view);
            adImgClick(bean);
        }else
        imageLoader.displayImage(bean.url, ad_view, options, new ImageLoadingListenerAdapter() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					if (versionBean.CanHorizontalMove == 1) {
						LayoutParams layoutParams = view.getLayoutParams();
						layoutParams.height = MyApplication.height;
						// Fits the image to screen height while keeping its aspect ratio. A
						// 1200x1000 image on a 1920 px screen becomes 2304 px wide. On a 1080 px
						// wide screen it is shifted left by (2304 - 1080) / 2 = 612, and
						// transImage slides it 612 px right.
						layoutParams.width = MyApplication.height * loadedImage.getWidth() / loadedImage.getHeight();
						view.setLayoutParams(layoutParams);
						if (layoutParams.width > MyApplication.width) {
							int width = (layoutParams.width - MyApplication.width) / 2;
							view.setX(-width);
							transImage(width);
						}
					} else {
						scaleImage();
					}
                    adImgClick(bean);
				}
			}
		});
	}

    private void adImgClick(final ImgBean bean){
        // The route click is attached only when globalId is positive and getGlobalId passes
        // checkStringIsNull. Otherwise tapping the image does nothing.
        if (bean != null && bean.globalId > 0 && JsonUtils.checkStringIsNull(bean.getGlobalId())){
            ad_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isClickAd = true;
                    // Stops the countdown so the splash stays put while the routed screen is open;
                    // onResume then redirects on return.
                    handler.removeMessages(PASS_TIME);
                    bean.Route(Welcome.this,bean);
                }
            });
        }
    }

	private void scaleImage() {
		// animate() returns the view's single animator, so these three calls build one 2-second
		// zoom to 110%.
		ad_view.animate().setDuration(2000);
		ad_view.animate().scaleX(1.1f);
		ad_view.animate().scaleY(1.1f);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Leaves the splash after the user returns from a tapped ad.
        if (isClickAd)redirect();
	}

    // Counts down the splash time once per second, then leaves the screen
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PASS_TIME:
				// Each tick shows the remaining time, queues the next tick and then decrements.
				// With adTime1 = 3 the label reads 3s, 2s and 1s at 1, 2 and 3 seconds after the
				// first post, and redirect runs at 4 seconds. The isFinishing checks stop the
				// ticks once the activity is closing.
				if (adTime1 > 0 && !isFinishing()) {
					passtime_tv.setText(adTime1 + "s");
					handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
					adTime1--;
				} else if (!isFinishing()) {
                    redirect();
				}
			}
			super.handleMessage(msg);
		}
	};

    private void redirect(){
        handler.removeMessages(PASS_TIME);
        int oldAppVersion = Utils.obtainIntData(this,"guide_init",0);
        // The guide opens when the startup count is positive and the stored "guide_init" differs
        // from the current version code. Otherwise the shortcut flag and id are handed over
        // through MyApplication statics. pushdata is forwarded on both paths.
        if (SystemBiz.AndroidStartUpCount > 0 && oldAppVersion != Utils.obtainVersionCode(Welcome.this)){
            startActivity(new Intent(this, GuideActivity.class).putExtra("pushdata",pushdata));
        }else{
            MyApplication.isShortCut = isShortCut;
            MyApplication.publishId = publishId;
            startActivity(new Intent(this, MainActivity.class).
                    putExtra("pushdata",pushdata));
        }
        // Finishing removes the splash, so Back from the next screen does not return here.
        finish();
    }

	private void transImage(int x) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, 0);
		translateAnimation.setDuration(3000);
		ad_view.setAnimation(translateAnimation);
		// fillAfter keeps the image at its final offset after the 3-second slide ends.
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.startNow();
	}

    /**
     * Decides whether showStartImage displays the image directly or waits for the load callback to
     * size and animate it.
     */
    boolean isNormalAdImg = true;



}
