/*
 * Toolbar whose left and right sections are clamped after the base class sizes them, so their
 * combined width fits within screenWidth; the centre body is then re-laid out.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.jsbcmasterapp.base.BaseToolBar;

public class TabToolBar extends BaseToolBar {


    public TabToolBar getInstance(Context context) {
        return new TabToolBar(context);
    }

    public TabToolBar(Context context) {
        super(context);
    }

    public TabToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setSizeByLCR(int left, int center, int right) {
        super.setSizeByLCR(left, center, right);
        left = left > screenWidth ? screenWidth : left;
        resetLinearParam(leftLayout);
        setParamsWidth(leftLayout, left);

        // Right keeps only what left leaves: with screenWidth 1080, left 800 and right 400, the
        // sum 1200 overflows, so right becomes 280.
        right = left + right > screenWidth ? screenWidth - left : right;
        resetLinearParam(rightLayout);
        setParamsWidth(rightLayout, right);

        standCenterBody();
    }

}
