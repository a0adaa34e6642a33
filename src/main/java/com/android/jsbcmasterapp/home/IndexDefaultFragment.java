/*
 * Default home screen variant: it puts the app logo on the toolbar's left and a search bar in the
 * center, and shows home_layout_default as its content.
 */
package com.android.jsbcmasterapp.home;

import android.view.LayoutInflater;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * 默认样式的Index 首页
 */
public class IndexDefaultFragment extends IndexFragment {

    @Override
    protected int getLayoutId() {
        View layoutLogo = (View) LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_logo_layout"), null);
        View layoutSearch = (View) LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("search_layout_default"), null);
        this.addBarLeft(layoutLogo);
        this.addBarCenter(layoutSearch);

        // The weather widget is added only when AppSettingConfig.root equals "tab"; any other
        // value, null included, leaves the right slot empty.
        if("tab".equals(AppSettingConfig.root)){
            View layoutWeather =LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("weather_layout"),null);
            this.addBarRight(layoutWeather);
        }

        return  Res.getLayoutID("home_layout_default");
    }
}
