/*
 * Hosts the app's root screen. It builds the root fragment from module configuration, registers
 * receivers for network, playback and bottom-ad broadcasts, and then runs the startup dialogs.
 * initData starts TTS and passes "pushdata" to RedirectUtil. It then shows the usage and privacy
 * dialog until it has been accepted once, and after that goes straight to the popup ad, the bottom
 * corner ad and the version check. Each ad is skipped when its global id matches the id stored in
 * preferences. Utils.isActive is true while the activity lives and is cleared on each exit path.
 * The lifecycle hooks pause and resume the shared player and the floating play view, and
 * permission and activity results are passed on to the root fragment.
 */
package com.android.jsbcmasterapp.moduleconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.service.NetChangeReceiver;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.view.DownloadDialog;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.indexdialog.IndexAdDialog;
import com.bumptech.glide.Glide;

public class MainActivity extends BaseCompatActivity {
    public String root;
    /**
     * Time of the last back press that showed the exit toast. Its start value of 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0;
    private NetChangeReceiver netChangeReceiver;
    /**
     * On the local "myplay" broadcast, adds the floating play view if the play service is playing.
     * Any exception, for example from a null playService, is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (playService.isPlaying) {
                    RadioViewUtils.getInstance().addPlayView(MainActivity.this);
                }
            }catch (Exception e){

            }

        }
    };
    private ImageView bottom_ad_img;
    private ImageView bottom_ad_close;
    /**
     * Set when the bottom ad is shown and cleared when the user closes it.
     */
    private boolean isShowBottomAd;
    private String pushdata;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        Utils.isActive = true;
        // Set before super.onCreate, like Utils.isActive, so the base class already sees the value
        // during its onCreate.
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_main");
    }

    @Override
    protected void initViews() {
        bottom_ad_img = findViewById(Res.getWidgetID("bottom_ad_img"));
        bottom_ad_close = findViewById(Res.getWidgetID("bottom_ad_close"));
        // The cast assumes the close button sits in a RelativeLayout. It lifts the button 156dp
        // above the bottom edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ad_close.getLayoutParams();
        params.bottomMargin = Utils.dip2px(this, 156f);
        bottom_ad_close.setLayoutParams(params);
        registerNetChangeReceiver();
        changeFragment();
    }

    public void changeFragment() {
        //更改根栏目的fragment
        try {
            // Looks up the module entry for AppSettingConfig.root and loads its vcClassName. A
            // missing entry, an unknown class or a failed instantiation only prints a stack trace,
            // and no root fragment is added.
            Class<?> fragmentClass = Class.forName(ModuleConfig.modulesMap.get(AppSettingConfig.root).vcClassName);
            if (fragmentClass != null) {
                // The configured class needs a no-argument constructor and must extend
                // BaseFragment, or the cast throws and the catch below handles it.
                BaseFragment fragment = (BaseFragment) fragmentClass.newInstance();
                fragment.is_tab_or_slidemenu = true;
                // Kept in the inherited field so that onRequestPermissionsResult and
                // onActivityResult can forward to it.
                this.fragment = fragment;
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(Res.getWidgetID("home_content"), fragment)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netChangeResult() {
        // Any network change releases the shared video player.
        PlayerUtils.getInstance().release();
    }

    public void getWidth(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Sets the view to three quarters of the screen width, for example 1080 px becomes 810 px.
        params.width = BaseApplication.width * 3 / 4;
        view.setLayoutParams(params);
    }

    @Override
    protected void initListener() {
        AppReportUtils.BRReport(this);//数据上报
        AppReportUtils.TYReport(this);//数据上报
        AppReportUtils.DRReport(this);//数据上报
        // Registered here and unregistered in onDestroy. The two local receivers below are paired
        // the same way.
        netChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //注册网络监听
        registerReceiver(netChangeReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.android.jsbcmasterapp.myplay"));
        LocalBroadcastManager.getInstance(this).registerReceiver(indexAdReceiver, new IntentFilter("com.android.jsbcmasterapp.index_bottom_ad_action"));
    }

    @Override
    protected void initData() {
        BDSynthUtils.getInstance().initTTs(this);
        pushdata = getIntent().getStringExtra("pushdata");
        RedirectUtil.pushData(this, pushdata);
        // "showSecret" is false until the user accepts the dialog, so the dialog appears on each
        // start up to that point.
        if (!Utils.obtainBooleanData(this, "showSecret", false)) {
            showSecretDialog();
        } else {
            showOtherDialog();
        }
    }

    /**
     * 展示使用说明及保密协议
     */
    private void showSecretDialog() {
        SecretDialog secretDialog = new SecretDialog(this, Res.getString("secret_text"));
        secretDialog.onSureClickListener = new SecretDialog.OnSureClickListener() {
            @Override
            public void onSure() {
                // Saved before moving on, so later starts skip the dialog and go straight to
                // showOtherDialog.
                Utils.saveBooleanData(getApplicationContext(), "showSecret", true);
                showOtherDialog();
            }

            @Override
            public void onExit() {
                // Declining marks the app inactive and exits it through the application.
                Utils.isActive = false;
                application.exit(MainActivity.this);
            }
        };
        secretDialog.show();

    }

    /**
     * 展示其他对话框
     */
    private void showOtherDialog() {
        showIndexAdPopDialog();
        showIndexBottomAd();
        checkVersionUpdate();
    }


    /**
     * 展示首页广告弹窗
     */
    private void showIndexAdPopDialog() {
        // Only the first popup ad in HomBiz.popads is considered.
        if (HomBiz.popads != null && !HomBiz.popads.isEmpty()) {
            final NewsListBean bean = HomBiz.popads.get(0);
            if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() && JsonUtils.checkStringIsNull(bean.thumbnailsJson.get(0))) {
                // The ad is skipped when its global id equals the id stored under
                // "index_popup_ad_id".
                if(JsonUtils.checkStringIsNull(bean.getGlobalId()) && !bean.getGlobalId().equals(Utils.obtainData(this, "index_popup_ad_id", ""))) {
                    new IndexAdDialog(MainActivity.this, bean).show();
                }
            }
        }

    }

    /**
     * 展示首页底部广告
     */
    private void showIndexBottomAd() {
        if (HomBiz.cornerAds != null && !HomBiz.cornerAds.isEmpty()) {
            final NewsListBean bean = HomBiz.cornerAds.get(0);
            // The close button below stores this id, so a closed ad stays hidden until an ad with
            // a different id arrives.
            if (JsonUtils.checkStringIsNull(bean.getGlobalId()) && !bean.getGlobalId().equals(Utils.obtainData(this, "index_bottom_ad_id", ""))) {
                if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
                    isShowBottomAd = true;
                    bottom_ad_img.setVisibility(View.VISIBLE);
                    bottom_ad_close.setVisibility(View.VISIBLE);
                    // Loaded once through imageLoader. On completion the view is sized to a square
                    // of width*156/750, for example 1080*156/750 = 224 px, and then Glide loads
                    // the same URL into it.
                    imageLoader.loadImage(bean.thumbnailsJson.get(0), MyApplication.initDisplayImageOptions(this), new ImageLoadingListenerAdapter() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ViewGroup.LayoutParams params = bottom_ad_img.getLayoutParams();
                            params.width = params.height = MyApplication.width * 156 / 750;
                            bottom_ad_img.setLayoutParams(params);
                            Glide.with(MainActivity.this).load(bean.thumbnailsJson.get(0)).into(bottom_ad_img);
                        }
                    });
                }
                bottom_ad_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the ad hands the bean to its own Route method for navigation.
                        bean.Route(MainActivity.this, bean);
                    }
                });
                bottom_ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowBottomAd = false;
                        // Once an id is stored, indexAdReceiver also stops toggling the ad,
                        // because it acts only while the stored id is empty.
                        Utils.saveData(getApplicationContext(), "index_bottom_ad_id", bean.getGlobalId());
                        bottom_ad_img.setVisibility(View.GONE);
                        bottom_ad_close.setVisibility(View.GONE);
                    }
                });
            } else {
                bottom_ad_img.setVisibility(View.GONE);
                bottom_ad_close.setVisibility(View.GONE);
            }
        } else {
            bottom_ad_img.setVisibility(View.GONE);
            bottom_ad_close.setVisibility(View.GONE);
        }
    }


    BroadcastReceiver indexAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "isShow" extra counts as false and hides the ad. Toggling happens only
            // when no bottom-ad id is stored and corner ads exist.
            boolean isShow = intent.getBooleanExtra("isShow", false);
            if (TextUtils.isEmpty(Utils.obtainData(MainActivity.this, "index_bottom_ad_id", "")) && HomBiz.cornerAds != null && !HomBiz.cornerAds.isEmpty()) {
                if (isShow) {
                    bottom_ad_img.setVisibility(View.VISIBLE);
                    bottom_ad_close.setVisibility(View.VISIBLE);
                } else {
                    bottom_ad_img.setVisibility(View.GONE);
                    bottom_ad_close.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        final AppVersionBean appVersionBean = MyApplication.appVersionBean;
        if (null != appVersionBean) {
            // A dialog appears only when the installed version code is lower than the server's. An
            // isForceUpdate value of 1 marks the update as forced.
            if (Utils.obtainCurrentVersionCode(getApplicationContext()) < appVersionBean.versionCode) {
                DownloadDialog updDialog = new DownloadDialog(this, appVersionBean.version, appVersionBean.info, appVersionBean.download, 1 == appVersionBean.isForceUpdate);
                updDialog.appUpdateListener = new DownloadDialog.OnAppUpdateListener() {
                    @Override
                    public void onAppUpdate(boolean isForceUpdate) {
                        // A forced update exits the app. A non-forced update needs no action here.
                        if (isForceUpdate) {
                            //强制更新
                            ((MyApplication) getApplication()).exit(MainActivity.this);
                        }
                    }
                };
                updDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back shrinks the player to its small screen instead of counting toward
        // exit.
        if (!ViewTool.isPortraitScreen(this)) {
            PlayerUtils.getInstance().changeSmallScreen(this);
        } else {
            long timeMillis = System.currentTimeMillis();
            // 判断，是否超过两秒，超过：重新记时；未超过：直接退出程序
            if (timeMillis - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), Res.getStringID("double_click_exit"), Toast.LENGTH_SHORT).show();
                // 记录系统当前时间
                exitTime = System.currentTimeMillis();
            } else {
                Utils.isActive = false;
                application.exit(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the activity also exits the application and clears the active flag, like the
        // back and decline paths.
        Utils.isActive = false;
        application.exit(this);
        RadioViewUtils.getInstance().removePlayView(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(indexAdReceiver);
        // Unregistered before super.onDestroy, which matches the registrations made in
        // initListener.
        unregisterReceiver(netChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // playService can be null here. When it exists, the progress is refreshed and the floating
        // play view is matched to the playing state.
        if (playService != null) {
            playService.refreshProgress(1);
            if (playService.isPlaying) {
                RadioViewUtils.getInstance().addPlayView(this);
            } else {
                RadioViewUtils.getInstance().removePlayView(this);
            }
        }
        PlayerUtils.getInstance().resumePlay(this);
        // The shortcut flag is read once and reset before opening the detail screen by class name
        // with MyApplication.publishId.
        if (MyApplication.isShortCut){
            MyApplication.isShortCut = false;
            startActivity(new Intent().setClassName(getPackageName(),"com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity")
                    .putExtra("extraId", MyApplication.publishId));
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The shared player is paused before the base class pauses.
        PlayerUtils.getInstance().pausePlay(this);
        super.onPause();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //转发给当前fragment
        if (fragment != null) {
            // Results go only to the root fragment kept in the fragment field.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); // 交给发起请求的 fragment（如首页扫码 4010）
        //转发给当前fragment
        if (fragment != null) {
            // The root fragment also receives every result directly, whatever the request code.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
