/*
 * Home tab screen whose body comes from home_layout_topbar, with its toolbar made of three
 * inflated bar views.
 */
package com.android.jsbcmasterapp.home;

import android.view.LayoutInflater;

import com.android.jsbcmasterapp.Res;

/**
 *
 * 顶部topbar导航：左边为logo，中间为滑动菜单，右边为选择菜单
 */
public class IndexTopBarFragment extends IndexFragment {

    /**
     * Fills the left, centre and right toolbar slots before returning the layout id, which is also
     * kept in layout_id; unlike the logocenter variant, no centring call is made.
     */
    @Override
    protected int getLayoutId() {
        addBarLeft(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_logo_layout"),null));
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("sliding_menu_layout"),null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("choose_menu_layout"),null));
        layout_id = Res.getLayoutID("home_layout_topbar");
        return  Res.getLayoutID("home_layout_topbar");
    }

}
