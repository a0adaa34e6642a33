/*
 * BaseToolBar variant that fills leftLayout with a left menu layout and rightLayout with a user
 * image layout, pinned left and right. initBaseViewByRoot adds both views after the base setup;
 * setSizeByLCR then clamps the side widths to screenWidth before calling standCenterBody.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseToolBar;

public class SlideMenuCenterToolBar extends BaseToolBar {

    /**
     * Not static and does not return this; each call builds a separate toolbar.
     */
    public SlideMenuCenterToolBar getInstance(Context context) {
        return new SlideMenuCenterToolBar(context);
    }

    public SlideMenuCenterToolBar(Context context) {
        super(context);
    }

    public SlideMenuCenterToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initBaseViewByRoot() {
        super.initBaseViewByRoot();
        setRootTypeTabLogoCenter();
    }

    @Override
    public void setSizeByLCR(int leftWidth, int centerWidth, int rightWidth) {
        super.setSizeByLCR(leftWidth, centerWidth, rightWidth);
        // Left is capped at screenWidth and right at what remains; screenWidth 1080, left 300,
        // right 900 gives right 780.
        leftWidth = leftWidth > screenWidth ? screenWidth : leftWidth;
        resetLinearParam(leftLayout);
        setParamsWidth(leftLayout, leftWidth);
        rightWidth = leftWidth + rightWidth > screenWidth ? screenWidth - leftWidth : rightWidth;
        resetLinearParam(rightLayout);
        setParamsWidth(rightLayout, rightWidth);
        // Called only after both side widths are final.
        standCenterBody();
    }

    private void setRootTypeTabLogoCenter(){
        // Inflated with a null parent, so the layout attributes on the XML root are not applied.
        View leftView =  LayoutInflater.from(getContext()).inflate(Res.getLayoutID("left_menu_layout"),null);
        leftLayout.addView(leftView);
        // The cast requires leftLayout to sit in a LinearLayout, where gravity sets its horizontal
        // position.
        LinearLayout.LayoutParams leftParam = (LinearLayout.LayoutParams)leftLayout.getLayoutParams();
        leftParam.gravity = Gravity.LEFT;
        leftLayout.setLayoutParams(leftParam);

        View rightView =  LayoutInflater.from(getContext()).inflate(Res.getLayoutID("user_image_layout"),null);
        rightLayout.addView(rightView);
        LinearLayout.LayoutParams rightParam = (LinearLayout.LayoutParams)rightLayout.getLayoutParams();
        rightParam.gravity = Gravity.RIGHT;
        rightLayout.setLayoutParams(rightParam);
    }
}
