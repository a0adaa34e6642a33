/*
 * Shows one navigation node as a set of child channel pages. onViewCreated reads the node id and
 * the top-line flag from the arguments and styles the tab strip from AppSettingConfig. refreshTabs
 * then asks HomBiz for the node's channels and fills the ViewPager through a FragmentItemAdapter
 * once they arrive; a single channel replaces the tabs with a plain title. The static mhandle,
 * rebuilt by updata, lets other code toggle the top bar for full screen, and page changes pause
 * the shared player.
 */
package com.android.jsbcmasterapp.navitems;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.FragmentItemAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

public class NodesFragment extends BaseFragment {

    private   FragmentItemAdapter adapter;
    /**
     * It is static and replaced on every updata call, so afterwards it holds the handler of the
     * fragment that ran updata last.
     */
    public static Handler mhandle;

    public static final String TAG = "navitems";

    public String id;

    private ViewPager viewpager;
    public String moduleName;

    private View tabslayout;
    private TextView single_title;
    private boolean isShowTopLine;

    @Override
    protected int getLayoutId() {
        // This runs before the view exists, which is why the bar views are added here. The
        // navitems entry must be present in ModuleConfig.modulesMap, or getStyle is called on
        // null.
        moduleName = ModuleConfig.modulesMap.get("navitems").getStyle();

        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("sliding_menu_layout"),null));
        // The back button is only added when the arguments mark the fragment as hosted by an
        // activity.
        if(getArguments().getBoolean("isFromActivity")){
            addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"),null));
        }
        return Res.getLayoutID("nodes_fragment_layout");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("id");
        // A missing flag reads as false, so the top line is hidden unless the caller asks for it.
        isShowTopLine = getArguments().getBoolean("isShowTopLine");
        tabslayout = getView(view,Res.getWidgetID("tabslayout"));
        single_title = (TextView) getView(view,Res.getWidgetID("single_title"));
        View topline = view.findViewById(Res.getWidgetID("topline"));
        if(isShowTopLine){
            topline.setVisibility(View.VISIBLE);
        }else{
            topline.setVisibility(View.GONE);
        }
        if(tabs != null) {
            tabs.setxTabDisplayNum(0);
            // When DevConfig.isFilter is set, both colors come from resources and the configured
            // line color is not used.
            if (DevConfig.isFilter) {
                tabs.setSelectedTabIndicatorColor(Res.getColor("list_news_title_light"));
                tabs.setTabTextColors(AppSettingConfig.getTextColor(), Res.getColor("list_news_title_light"));
            } else {
                // Empty text colors get fallbacks that are written back into the shared
                // AppSettingConfig fields, so later readers see them too. Color.parseColor throws
                // on a malformed value.
                if(TextUtils.isEmpty(AppSettingConfig.textColor)){
                    AppSettingConfig.textColor = "#727374";
                }
                if(TextUtils.isEmpty(AppSettingConfig.sTextColor)){
                    AppSettingConfig.sTextColor = "#f54343";
                }
                tabs.setTabTextColors(Color.parseColor(AppSettingConfig.textColor),Color.parseColor(AppSettingConfig.sTextColor));
                if(!TextUtils.isEmpty(AppSettingConfig.sLineColor)){
                    tabs.setSelectedTabIndicatorColor(Color.parseColor(AppSettingConfig.sLineColor));
                }
            }
        }
        viewpager = (ViewPager) getView(view,Res.getWidgetID("viewpager"));

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages pauses whatever the shared player is playing, so playback does
                // not continue for a page that is no longer shown.
                PlayerUtils.getInstance().pausePlay(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are requested before the handler is built, but the result arrives later in a
        // callback, so the pager stays empty until then.
        refreshTabs();
        updata();

    }

    private void updata() {
        mhandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // full-screen toggle: hide the top bar while in full screen
                if(msg.what == 1003){
                    // A 1003 message must carry a Boolean in obj, or this cast throws.
                    boolean isFullScreen = (boolean) msg.obj;
                    if(linear_bar != null && is_home_fragment){
                        if(isFullScreen){
                            linear_bar.setVisibility(View.GONE);
                        }else{
                            linear_bar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    private void refreshTabs() {
        HomBiz.getInstance().obtainNavs(getActivity(), id,
                new HomBiz.OnNavsListener<ChannelItem>() {
                    @Override
                    public void onResult(int resultCode, String errorMsg, ArrayList<ChannelItem> list,
                                         List<String> channelIds) {
                        // A null or empty result leaves the pager without an adapter.
                        if (list == null || list.size() <= 0)
                            return;
                        // Example: one channel named X hides the tabs and shows X both in
                        // single_title and in a title layout added to the bar center. Two or more
                        // channels show the tab strip instead.
                        if (list.size() == 1) {
                            tabs.setVisibility(View.GONE);
                            single_title.setVisibility(View.VISIBLE);
                            single_title.setText(list.get(0).getName());
                            View inflate = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"),null);
                            addBarCenter(inflate);
                            tv_title.setText(list.get(0).getName());
                        } else {
                            tabs.setVisibility(View.VISIBLE);
                            single_title.setVisibility(View.GONE);
                        }
                        adapter = new FragmentItemAdapter(getChildFragmentManager(), list);
                        adapter.isFromActivity = 1;
                        adapter.isHideSearch = true;
                        adapter.isHideColorBgSearch = false;
                        viewpager.setAdapter(adapter);
                        // Keeps up to four pages on each side of the current one alive, so swiping
                        // between nearby channels does not rebuild them.
                        viewpager.setOffscreenPageLimit(4);
                        // Called after setAdapter so the tabs are built from the adapter's pages.
                        tabs.setupWithViewPager(viewpager);
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result handling is passed to handleResult before the default handling runs.
        handleResult(0, this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
