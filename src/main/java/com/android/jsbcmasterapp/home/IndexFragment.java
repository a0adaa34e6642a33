/*
 * Builds the home screen of channel tabs. initView styles the header, tabs and icons from
 * AppSettingConfig and the module style string. initData sets the logo and fills the ViewPager
 * with the stored user channels, or fetches them through HomBiz and saves them when none are
 * stored. Local broadcasts registered in onViewCreated and removed in onDestroy then drive later
 * changes: reloading channels, recolouring the header, switching between the white-on-colour look
 * and the regular look, jumping to a page, toggling a dot and refreshing the avatar. The colour
 * receivers share bg_color, slide_flag and current_index, and in the colorbg style page changes
 * broadcast slide_flag back to this fragment.
 */
package com.android.jsbcmasterapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.adapter.FragmentItemAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.view.SetChannelDialogDefault;
import com.android.jsbcmasterapp.view.SetChannelTextDialog;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {
    /**
     * Key used to look up this module's style in ModuleConfig.modulesMap; an entry must exist for
     * it, since getStyle is called on the lookup result without a null check.
     */
    public String TAG = "home";
    /**
     * Set by the subclasses in getLayoutId to the same id they return.
     */
    int layout_id;
    private ViewPager mViewPager;
    private View tabs_layout;
    private XTabLayout mTabLayout;
    private FragmentItemAdapter adapter;
    private List<ChannelItem> list;
    public  LinearLayout rightview;//适配菜单右边可以扩展图标的

    public String root;

    /**
     * A local broadcast with this action makes the fragment rerun initData, which reloads the
     * channel list from storage into the existing adapter.
     */
    public static final String UPDATE_CHANNEL_ACTION= "com.android.jsbcmasterapp.fragment.update_channel_action";

    private RelativeLayout top_bg;

    private TextView tv_circle;
    private ImageView image_menu, image_user;
    public ImageView image_logo;
    /**
     * Starts as opaque white and holds the last colour taken from a colour broadcast; the slide
     * receiver restores it on page 0 when slide_flag turns false.
     */
    private int bg_color = 0xffffffff;//记录顶部的背景颜色

    /**
     * Updated in onPageSelected; the slide receiver restores the white look only while this is 0.
     */
    public int current_index = 0;//记录当前Viewpager滑动的index
    public String moduleName;

    public SetChannelDialogDefault setChannelDialog;
    public SetChannelTextDialog setChannelTextDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These are local registrations, so only broadcasts sent inside this app reach them; each
        // one is matched by an unregister in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,new IntentFilter(UPDATE_CHANNEL_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateColorReceiver,new IntentFilter(UPDATE_GET_COLOR_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateSlideColorReceiver,new IntentFilter(UPDATE_GET_SLIDE_COLOR_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updaterecyclingColorReceiver,new IntentFilter(UPDATE_GET_RECYCLING_COLOR_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));

        root = AppSettingConfig.root;
        // initView must run first because initData and initListener read moduleName and the views
        // it assigns.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the five receivers registered in onViewCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateColorReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateSlideColorReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updaterecyclingColorReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
    }

    private void initView(View view){
        // "logocenter" adds the add icon lookup and the avatar click, and "colorbg" switches
        // icons, tab text and logo to their white or light variants.
        moduleName = ModuleConfig.modulesMap.get(TAG).getStyle();

        View topline = getView(view,Res.getWidgetID("topline"));
        if(topline != null){
            topline.setBackgroundColor(AppSettingConfig.getHeaderColor());
        }
         top_bg = (RelativeLayout) getView(view,Res.getWidgetID("top_bg"));
        tabs_layout = getView(view,Res.getWidgetID("tabs_layout"));
         mTabLayout = (XTabLayout) getView(view,Res.getWidgetID("tabs"));
        mViewPager = (ViewPager) getView(view,Res.getWidgetID("viewpager"));

        image_menu = (ImageView) getView(view, Res.getWidgetID("image_menu"));
        image_user = (ImageView) getView(view,Res.getWidgetID("image_user"));

        rightview = (LinearLayout) getView(view,Res.getWidgetID("rightview"));

        image_logo = (ImageView) getView(view,Res.getWidgetID("image_logo"));

        tv_circle = (TextView) getView(view,Res.getWidgetID("tv_circle"));


        // The add icon is only looked up here for the logocenter style; in other styles this
        // lookup is skipped and the field keeps its existing value.
        if(!TextUtils.isEmpty(moduleName) && moduleName.equals("logocenter")){
            image_icon_add = (ImageView) getView(view,Res.getWidgetID("image_icon_add"));
        }

         String headerBarBg = AppSettingConfig.getHeaderBarBg();
        // With a theme add URL, the remote image is loaded unless the style is colorbg, which
        // always uses the bundled menulist_white. Without a URL, non-colorbg styles fall back to
        // navigation_more when that mipmap exists (id > 0).
        if(image_icon_add != null && AppSettingConfig.theme != null && !TextUtils.isEmpty(AppSettingConfig.theme.add)){
            if(!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
                image_icon_add.setImageResource(Res.getMipMapID("menulist_white"));
            }else{
                Glide.with(getActivity()).load(AppSettingConfig.theme.add).into(image_icon_add);
            }

        }else{
            if(!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
                image_icon_add.setImageResource(Res.getMipMapID("menulist_white"));
            }else{
                if(Res.getMipMapID("navigation_more") > 0){
                    if(image_icon_add !=null){
                        image_icon_add.setImageResource(Res.getMipMapID("navigation_more"));
                    }

                }
            }

        }
        // When checkStringIsNull returns true for headerBarBg, the remote image is shown.
        // Otherwise the bundled header mipmap is used if it exists, and the background image is
        // left untouched if it does not.
        if(JsonUtils.checkStringIsNull(headerBarBg)){
            if(topbar_bg_img != null){
                topbar_bg_img.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(headerBarBg).into(topbar_bg_img);
            }
        }else{
            if(Res.getMipMapID("header") > 0){
                if(topbar_bg_img !=null){
                    topbar_bg_img.setVisibility(View.VISIBLE);
                    topbar_bg_img.setImageResource(Res.getMipMapID("header"));
                }

            }
        }
        // Both bars start with the configured header colour; the colour receivers overwrite it
        // later.
        top_bg.setBackgroundColor(AppSettingConfig.getHeaderColor());
        if(linear_bar != null){
            linear_bar.setBackgroundColor(AppSettingConfig.getHeaderColor());
        }
        // DevConfig.isFilter takes priority over the style. colorbg gives white for both normal
        // and selected tab text, so there only the indicator marks the selected tab.
        if(DevConfig.isFilter){
            mTabLayout.setSelectedTabIndicatorColor(Res.getColor("list_news_title_light"));
            mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(),Res.getColor("list_news_title_light"));
        }else{
            if(!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
                mTabLayout.setSelectedTabIndicatorColor(Res.getColor("white"));
                mTabLayout.setTabTextColors(Res.getColor("white"),Res.getColor("white"));
            }else{
                mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(), AppSettingConfig.getsSelectTextColor());
                mTabLayout.setSelectedTabIndicatorColor(AppSettingConfig.getsLineColor());
            }

        }
        // The portrait is only loaded when a URL is set; otherwise the image from the layout
        // stays.
        if(image_user != null && MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.userPortrait)){
            ImageLoader.getInstance().displayImage(MyApplication.userInfoBean.userPortrait, image_user, BaseApplication.initDisplayImageOptions(getActivity()));
        }

    }
    private void initListener(){
        // Opens UserActivity by class name; this click is only wired in the logocenter style.
        if(!TextUtils.isEmpty(moduleName) && moduleName.equals("logocenter")){
            image_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setClassName(getActivity().getPackageName(),"com.android.jsbcmasterapp.user.UserActivity"));
                }
            });
        }

        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navType 1 picks the text dialog and any other value the default dialog; each
                // click builds a new dialog and replaces the one held in the public field.
                if(AppSettingConfig.navType == 1){
                    setChannelTextDialog = new SetChannelTextDialog(getActivity());
                    setChannelTextDialog.show();
                }else{
                    setChannelDialog = new SetChannelDialogDefault(getActivity());
                    setChannelDialog.show();
                }
            }
        });

        image_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pauses playback on every page change so a player from the previous page does not
                // keep running.
                PlayerUtils.getInstance().pausePlay(getActivity());
                current_index = position;
                // In colorbg, page 0 sends flag false, which gives the white-on-colour look, and
                // any other page sends true, which gives the regular header. The broadcast comes
                // back to this fragment's updateSlideColorReceiver.
                if(!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
                    if(position == 0){
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(UPDATE_GET_SLIDE_COLOR_ACTION).putExtra("flag",false));
                    }else{
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(UPDATE_GET_SLIDE_COLOR_ACTION).putExtra("flag",true));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Null-safe because tv_circle may be absent from the layout; hiding uses GONE, so the dot
     * takes no space.
     */
    private void showCircle(boolean isShow){
        if(tv_circle != null){
            if(isShow){
                tv_circle.setVisibility(View.VISIBLE);
            }else{
                tv_circle.setVisibility(View.GONE);
            }
        }
    }
    private void initData(){
        // colorbg uses the light logo. Other styles pick the remote logo, or the bundled applogo
        // when checkStringIsNull rejects the URL.
        String logo = AppSettingConfig.getTopLogo();
        if(!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
            String logoLight = AppSettingConfig.getTopLogoLight();
            if(JsonUtils.checkStringIsNull(logoLight)){
                Glide.with(getActivity()).load(logoLight).into(image_logo);
            }else {
                int logolightid = Res.getMipMapID("applogo_light");
                if(logolightid > 0){
                    image_logo.setImageResource(logolightid);
                }
            }
        }else{
            if(JsonUtils.checkStringIsNull(logo)){
                // The GIF path is chosen only by a case-sensitive ".gif" suffix, so "a.GIF" is
                // loaded as a still image.
                if(logo.endsWith(".gif")){
                    Glide.with(this).load(logo).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_logo);//SOURCE:表示将全尺寸的原始图像缓存到磁盘
                }else{
                    Glide.with(getActivity()).load(logo).into(image_logo);
                }

            }else{
                int logoid = Res.getMipMapID("applogo");
                if(logoid > 0){
                    image_logo.setImageResource(logoid);
                }
            }
        }
        // The cast throws ClassCastException if getUserChannel returns a List that is not an
        // ArrayList; a null result passes the cast and leads to obtainNav.
        list = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getUserChannel();
        // 首次进入App 导航栏为空
        if (null == list || list.size() <= 0 ) {
            // 获取导航信息
            obtainNav();
        }else{
            // The adapter is built once with a null list and then reused. Later calls, such as
            // from updateReceiver, only swap its list and notify, keeping the ViewPager and tab
            // binding.
            if(null == adapter){
                adapter = new FragmentItemAdapter(getChildFragmentManager(), null);
                adapter.isHideSearch = false;
                mViewPager.setAdapter(adapter);
                mTabLayout.setupWithViewPager(mViewPager);
            }
            adapter.list = list;
            adapter.notifyDataSetChanged();
        }
    }


    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };
    public static final String UPDATE_GET_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_color_action";
    BroadcastReceiver updateColorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // While slide_flag is true the colour is dropped and not saved. For example, a red
            // colour sent off page 0 is lost, and returning to page 0 restores the older bg_color.
            if(intent == null || slide_flag){
                return;
            }
            // A missing extra falls back to opaque white.
            int bg_color = intent.getIntExtra("color_bg",0xffffffff);
              IndexFragment.this.bg_color = bg_color;
            top_bg.setBackgroundColor(bg_color);
            if(linear_bar != null){
                linear_bar.setBackgroundColor(bg_color);
            }

        }
    };
    public static final String UPDATE_GET_RECYCLING_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_recycling_color_action";
    /**
     * Same as updateColorReceiver but without the slide_flag check, so it recolours the header and
     * saves bg_color on any page.
     */
    BroadcastReceiver updaterecyclingColorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            int bg_color = intent.getIntExtra("color_bg",0xffffffff);
            IndexFragment.this.bg_color = bg_color;
            top_bg.setBackgroundColor(bg_color);
            if(linear_bar != null){
                linear_bar.setBackgroundColor(bg_color);
            }

        }
    };

    /**
     * True while the pager is off page 0 in the colorbg style, as set through onPageSelected's
     * broadcast; read by updateColorReceiver.
     */
    public boolean slide_flag = false;
    public static final String UPDATE_GET_SLIDE_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_slide_color_action";
    BroadcastReceiver updateSlideColorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            boolean flag = intent.getBooleanExtra("flag",false);
            slide_flag = flag;
            // Sliding away from page 0 switches to the regular look: configured tab colours,
            // header colour, the navigation_more or theme icon, and the normal logo.
            if(slide_flag){//滑动
                mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(), AppSettingConfig.getsTextColor());
                mTabLayout.setSelectedTabIndicatorColor(AppSettingConfig.getsLineColor());
                top_bg.setBackgroundColor(AppSettingConfig.getHeaderColor());
                if(linear_bar != null){
                    linear_bar.setBackgroundColor(AppSettingConfig.getHeaderColor());
                }

                // The icon only changes when navigation_more exists and the icon view is present;
                // colorbg with a theme add URL loads that remote image instead.
                if (Res.getMipMapID("navigation_more") > 0 && image_icon_add != null) {
                    if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg") && image_icon_add != null && AppSettingConfig.theme != null && !TextUtils.isEmpty(AppSettingConfig.theme.add)) {
                        Glide.with(getActivity()).load(AppSettingConfig.theme.add).into(image_icon_add);
                    } else {
                        image_icon_add.setImageResource(Res.getMipMapID("navigation_more"));
                    }

                }
                // Unlike initData, no GIF handling is done here, so an animated logo is loaded
                // through the plain path.
                String logo = AppSettingConfig.getTopLogo();
                if(JsonUtils.checkStringIsNull(logo)){
                    Glide.with(getActivity()).load(logo).into(image_logo);
                }else{
                    int logoid = Res.getMipMapID("applogo");
                    if(logoid > 0){
                        image_logo.setImageResource(logoid);
                    }
                }
            }else{
                // Only on page 0 is the saved bg_color restored along with the white icon and
                // white tabs; the light logo below is applied whatever the page.
                if(current_index == 0){//不滑动，首页
                    top_bg.setBackgroundColor(bg_color);
                    if(linear_bar != null){
                        linear_bar.setBackgroundColor(bg_color);
                    }
                    if(Res.getMipMapID("menulist_white") > 0 && image_icon_add != null){
                        image_icon_add.setImageResource(Res.getMipMapID("menulist_white"));}
                    mTabLayout.setTabTextColors(Res.getColor("white"), Res.getColor("white"));
                    mTabLayout.setSelectedTabIndicatorColor(Res.getColor("white"));
                }

                String logolight = AppSettingConfig.getTopLogoLight();
                if(JsonUtils.checkStringIsNull(logolight)){
                    Glide.with(getActivity()).load(logolight).into(image_logo);
                }else{
                    int logoid = Res.getMipMapID("applogo_light");
                    if(logoid > 0){
                        image_logo.setImageResource(logoid);
                    }
                }


            }
        }
    };

     BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles codes 100, 101 and 1110; a missing extra reads as 0 and, like any other
            // code, is ignored.
            int action = intent.getIntExtra("action",0);
            switch (action){
                case 100://切换到指定页
                    // A missing index defaults to 0; setCurrentItem fires onPageSelected when the
                    // page actually changes.
                    int index = intent.getIntExtra("index",0);
                    if(mViewPager != null){
                        mViewPager.setCurrentItem(index);
                    }

                    break;
                case 101://显示或隐藏提示圆点
                    boolean isshowtip = intent.getBooleanExtra("isShow",false);
                    showCircle(isshowtip);
                    break;
                case 1110://更新用户头像
                    // Falls back to the bundled person_default image when there is no portrait
                    // URL.
                    if(image_user != null && MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.userPortrait)){
                        ImageLoader.getInstance().displayImage(MyApplication.userInfoBean.userPortrait, image_user, BaseApplication.initDisplayImageOptions(getActivity()));
                    }else if(image_user != null && Res.getMipMapID("person_default") > 0){
                        image_user.setImageResource(Res.getMipMapID("person_default"));
                    }

                    break;

            }

        }
    };

    /**
     * On a non-empty result, a new adapter holding navs replaces any previous one, the tabs are
     * bound, and the channels are saved so the next initData reads them from storage. A null or
     * empty result leaves the pager unchanged.
     */
    private void obtainNav() {
        HomBiz.getInstance().obtainNavs(getActivity(),new HomBiz.OnNavsListener<ChannelItem>() {
            @Override
            public void onResult(int status, String tips, ArrayList<ChannelItem> navs,List<String> levels) {
                if(null != navs && navs.size() >0){
                    list = navs;
                    adapter = new FragmentItemAdapter(getChildFragmentManager(), list);
                    adapter.isHideSearch = false;
                    mViewPager.setAdapter(adapter);
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.setTabsFromPagerAdapter(adapter);

                    ChannelManage.getManage(MyApplication.helper).saveUserChannel(list);

                }

            }
        });
    }

    private void openQrScan(){
        // 4011 is the permission request code and 4010 the scan request code; when checkPermession
        // returns false, onRequestPermissionsResult calls back in here once the camera is granted.
        if(MyApplication.checkPermession(getActivity(), Configs.PERMESSION_CAMERA,4011)) {
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class),4010);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, matching the single camera permission requested.
        if (4011 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            openQrScan();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //  Activity.RESULT_OK   -1      RESULT_CANCELED      0
        if (resultCode != -1) {
            return;
        }
        if(requestCode == 4010){//二维码扫描的
            // The scanned text is opened as a url in WebJSActivity only when checkStringIsNull
            // returns true for it.
            String result = data.getStringExtra("qrcode");
            if(JsonUtils.checkStringIsNull(result)){
                Intent intent = new Intent(getActivity(), WebJSActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            }
        }else if(requestCode == 1){
            // Request code 1 results are stored in MyApplication's static result and intent fields
            // for other code to read.
            MyApplication.result = resultCode;
            MyApplication.intent = data;
        }else{
            // Every other request code is passed to handleResult with 0 and this fragment.
            handleResult(0, this,requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



}
