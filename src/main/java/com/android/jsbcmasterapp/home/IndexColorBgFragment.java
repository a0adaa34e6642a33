/*
 * Home screen variant with a colored background: it fills the toolbar's left, center and right
 * slots with the logo, sliding menu and menu chooser layouts, then uses home_layout_colorbg as its
 * content.
 */
package com.android.jsbcmasterapp.home;

import android.view.LayoutInflater;
import android.view.View;

import com.android.jsbcmasterapp.Res;

/**
 *        带颜色的标题样式
 */
public class IndexColorBgFragment extends IndexFragment {

    @Override
    protected int getLayoutId() {
        View layoutView =LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_logo_layout"),null);
        this.addBarLeft(layoutView);

        View layoutView2 =LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("sliding_menu_layout"),null);
        this.addBarCenter(layoutView2);

        View layoutView3 =LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("choose_menu_layout"),null);
        this.addBarRight(layoutView3);
        // The same id is stored in the inherited layout_id field and returned, so both stay equal.
        this.layout_id = Res.getLayoutID("home_layout_colorbg");

        return  Res.getLayoutID("home_layout_colorbg");
    }
}
