/*
 * Home tab screen in the logocenter arrangement: avatar on the left, centred app logo, scan and
 * search icons on the right, above the home_layout_tab_logocenter content.
 */
package com.android.jsbcmasterapp.home;

import android.view.LayoutInflater;

import com.android.jsbcmasterapp.Res;

public class IndexLogoCenterFragment extends IndexFragment {

    /**
     * Builds the toolbar as a side effect before returning the layout id, and the scan view is
     * added to the right slot before the search view; layout_id keeps the same id.
     */
    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        addBarLeft(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("user_image_layout"),null));
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_logo_layout"),null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("right_scan_layout"),null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("right_search_layout"),null));
        layout_id = Res.getLayoutID("home_layout_tab_logocenter");
        return  Res.getLayoutID("home_layout_tab_logocenter");
    }
}
