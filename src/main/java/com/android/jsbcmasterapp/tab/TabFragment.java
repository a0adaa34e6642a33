package com.android.jsbcmasterapp.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragment extends BaseFragment {
    private LinearLayout bottom_menu;
    private ImageView bottom_menu_bg;
    private List<ModuleBean> moduleList;
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();
    private LinearLayout bottom_menu_layout;

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 111:
                    for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
                        if (ModuleConfig.moduleBean.tabs.get(i).defaultSelect == 1) {
                            switchContent(fragment,
                                    changeMenu(i),
                                    Res.getWidgetID("content"));
                            changeMenuStyle(bottom_menu, i);
                            break;
                        }
                    }
                    break;
                case 1003:
                    boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
                    if (isFullScreen) {
                        bottom_menu_layout.setVisibility(View.GONE);
                    } else {
                        bottom_menu_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 118://重新广播未读消息提醒状态
                    if (isVisible) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", true));
                    } else {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", false));
                    }
                    break;
                case 101:
                    boolean isShow = intent.getBooleanExtra("isShow", false);
                    showCircle(isShow);
                    break;
            }
        }
    };
    private boolean isVisible = false;

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("tab_fragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
        initMenu(getActivity());
        updata();
    }

    private void initView(View view) {
        bottom_menu_layout = (LinearLayout) view.findViewById(Res.getWidgetID("bottom_menu_layout"));
        bottom_menu = (LinearLayout) getView(view, Res.getWidgetID("bottom_menu"));
        bottom_menu_bg = (ImageView) getView(view, Res.getWidgetID("bottom_menu_bg"));
        if (!TextUtils.isEmpty(AppSettingConfig.bottomColor)) {
            bottom_menu_layout.setBackgroundColor(AppSettingConfig.getBottomColor());
        }
        String bottomBarBg = AppSettingConfig.getBottomBarBg();
        if (JsonUtils.checkStringIsNull(bottomBarBg)) {
            ImageLoader.getInstance().displayImage(bottomBarBg, bottom_menu_bg, MyApplication.initDisplayImageOptions(getActivity()));
        } else {
            int mipMapID = Res.getMipMapID("bottom");
            if (mipMapID > 0) {
                bottom_menu_bg.setImageResource(mipMapID);
            }
        }
    }

    private void initListener() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    private void initMenu(final Context context) {
        moduleList = ModuleConfig.moduleBean.tabs;
        String homeStyle = "";
        if (moduleList != null && moduleList.size() != 0) {
            for (int i = 0; i < moduleList.size(); i++) {
                if (moduleList.get(i).moduleName.equals("home")) {
                    homeStyle = moduleList.get(i).getStyle();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(homeStyle)) {
            if (homeStyle.equals("logocenter")) {
                if (moduleList != null && moduleList.size() != 0) {
                    for (int i = 0; i < moduleList.size(); i++) {
                        if (moduleList.get(i).moduleName.equals("user")) {
                            moduleList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        if (moduleList == null || moduleList.isEmpty()) return;
        int size = moduleList.size();
        int select = 0;
        for (int i = 0; i < size; i++) {
            final ModuleBean moduleBean = moduleList.get(i);
            if (i > 4) continue;
            View view = View.inflate(context, Res.getLayoutID("index_bottom_menu_item"), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            view.setLayoutParams(params);
            bottom_menu.addView(view);
            initMenu(view, moduleBean);
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchContent(fragment, changeMenu(index), Res.getWidgetID("content"));
                    changeMenuStyle(bottom_menu, index);
                    Intent intent = new Intent("com.android.jsbcmasterapp.index_bottom_ad_action");
                    if (moduleBean.defaultSelect == 1) {
                        intent.putExtra("isShow", true);
                    } else {
                        intent.putExtra("isShow", false);
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            });
            if (moduleBean.defaultSelect == 1) {
                select = i;
            }
        }
        changeMenuStyle(bottom_menu, select);
        changeFragment(select);
    }

    private void changeFragment(int select) {
        fragment = changeMenu(select);
        changeContent(fragment, Res.getWidgetID("content"));
    }

    private void initMenu(View view, final ModuleBean moduleBean) {
        TextView menu_text = (TextView) view.findViewById(Res.getWidgetID("menu_text"));
        ImageView menu_img = (ImageView) view.findViewById(Res.getWidgetID("menu_img"));
        menu_text.setText(moduleBean.title);
        if (DevConfig.isFilter) {
            menu_text.setTextColor(Res.getColor("list_news_title_light"));
        } else if (!TextUtils.isEmpty(AppSettingConfig.tabTextColor)) {
            menu_text.setTextColor(AppSettingConfig.getTabTextColor());
        }
        view.setTag(moduleBean);
    }

    private Fragment changeMenu(int index) {
        PlayerUtils.getInstance().release();
        Fragment fragment = fragmentMap.get(index);
        ModuleBean menuInfo = ModuleConfig.moduleBean.tabs.get(index);
        int nodeType = menuInfo.nodeType;
        String moduleName = menuInfo.moduleName;
        String globalId = menuInfo.extend == null ? null : menuInfo.extend.globalId;
        if (nodeType > 0) {// 子页面
            if (null == fragment) {
                Bundle data = new Bundle();
                data.putBoolean("isShowTopLine", true);
                data.putInt("globalId", globalId != null ? Integer.parseInt(globalId) : 0);
                data.putInt("nodeType", nodeType);
                data.putString("title", menuInfo.title);
                fragment = getFragmentByReflect(index, "com.android.jsbcmasterapp.fragment.CommonTabFragment", data);
            }
        } else {
            try {
                switch (menuInfo.moduleName) {
                    case "home":
                        if (null == fragment) {
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, new Bundle());
                        }
                        break;
                    case "pubservices"://政务功能 ->公共服务
                        if (null == fragment) {
                            Bundle data = new Bundle();
                            data.putString("id", globalId);
                            data.putBoolean("isShowTop", true);
                            data.putString("title", menuInfo.title);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, data);
                        }
                        break;
                    case "policy"://应用政策
                        if (null == fragment) {
                            Bundle data = new Bundle();
                            data.putBoolean("isShow", true);
                            data.putString("title", menuInfo.title);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, data);
                        }
                        break;
                    case "user"://我的
                        if (null == fragment) {
                            Bundle data = new Bundle();
                            data.putBoolean("isShowClose", false);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, data);
                        }
                        break;
                    case "subscription"://订阅
                        if (null == fragment) {
                            Bundle data = new Bundle();
                            data.putString("id", globalId);
                            data.putBoolean("isShowTop", true);
                            data.putString("title", menuInfo.title);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, data);
                        }
                        break;
                    case "navitems":
                        if (null == fragment) {
                            Bundle data = new Bundle();
                            data.putString("id", globalId);
                            data.putBoolean("isShowTopLine", true);
                            fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, data);
                        }
                        break;
                    default:
                        Bundle data = new Bundle();
                        data.putBoolean("isShowTopLine", true);
                        data.putString("globalId", globalId);
                        fragment = getFragmentByReflect(index, ModuleConfig.modulesMap.get(moduleName).vcClassName, data);
                        break;
                }
            } catch (Exception e) {
                //如果找不到，则提示 已下线
                e.printStackTrace();
                try {
                    fragment = (BaseFragment) Fragment.instantiate(getActivity(), "com.android.jsbcmasterapp.fragment.NotFoundFragment");
                    fragmentMap.put(index, fragment);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        ((BaseFragment) fragment).setModule(moduleName, menuInfo.getStyle());
        return fragment;
    }

    private BaseFragment getFragmentByReflect(int index, String vcClassName, Bundle data) {
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(getActivity(), vcClassName, data);
        fragment.is_home_fragment = true;
        fragmentMap.put(index, fragment);
        return fragment;
    }

    /**
     * 当前单击的按钮 切换按钮的状态
     */
    private void changeMenuStyle(ViewGroup bottom_menu, int select) {
        for (int i = 0; i < bottom_menu.getChildCount(); i++) {
            ModuleBean moduleBean = moduleList.get(i);
            View item = bottom_menu.getChildAt(i);
            TextView menu_text = (TextView) item.findViewById(Res.getWidgetID("menu_text"));
            ImageView menu_img = (ImageView) item.findViewById(Res.getWidgetID("menu_img"));
            if (DevConfig.isFilter) {
                menu_text.setTextColor(i == select ? Res.getColor("list_news_title_light") : AppSettingConfig.getTabTextColor());
            } else {
                menu_text.setTextColor(i == select ? AppSettingConfig.getsTabTextColor() : AppSettingConfig.getTabTextColor());
            }
            if (AppSettingConfig.theme == null || AppSettingConfig.theme.selectArray == null || AppSettingConfig.theme.unselectArray == null) {
                changeMenuBtnImg(menu_img, moduleBean, i, select);
                continue;
            }
            try {
                String icoURL = i == select ? AppSettingConfig.theme.selectArray.get(i) : AppSettingConfig.theme.unselectArray.get(i);
                if (JsonUtils.checkStringIsNull(icoURL)) {
                    Glide.with(this).load(icoURL).into(menu_img);
                    resetMenuImgSzie(menu_img, i == select);
                } else {
                    changeMenuBtnImg(menu_img, moduleBean, i, select);
                }
            } catch (Exception e) {
                changeMenuBtnImg(menu_img, moduleBean, i, select);
            }
        }
    }

    private void resetMenuImgSzie(ImageView menu_img, boolean b) {
        ViewGroup.LayoutParams layoutParams = menu_img.getLayoutParams();
        layoutParams.width = layoutParams.height = Utils.dip2px(getActivity(), 30);
    }

    private void changeMenuBtnImg(ImageView menu_img, ModuleBean moduleBean, int i, int select) {
        menu_img.setImageResource(Res.getDrawableID(select == i ? "select_" + moduleBean.getTabIcon() : "unselect_" + moduleBean.getTabIcon()));
        Utils.resetViewSize(menu_img, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
    }

    //bottom 我的控制未读消息提醒
    private void showCircle(boolean isShow) {
        isVisible = isShow;
        moduleList = ModuleConfig.moduleBean.tabs;
        if (moduleList != null && !moduleList.isEmpty()) {
            for (int i = 0; i < moduleList.size(); i++) {
                if (!TextUtils.isEmpty(moduleList.get(i).moduleName)) {
                    if (moduleList.get(i).moduleName.equals("user")) {
                        if (isShow) {
                            bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(View.VISIBLE);
                        } else {
                            bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void initData() {
    }

    private void updata() {
    }
}
