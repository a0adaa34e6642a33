/*
 * Image view that shows its image in grayscale while the global filter switch is on. Every
 * constructor copies DevConfig.isFilter into the static isFilter and then applies the filter, so
 * each view takes the setting current at its creation.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import demo.android.com.devlib.utils.DevConfig;

/** 开启过滤时显示为灰度的图片控件
 */

public class ColorFilterImageView extends AppCompatImageView {
    /**
     * Static, so one value is shared by all instances, and each new view overwrites it with the
     * current DevConfig value.
     */
    public static boolean isFilter;

    public ColorFilterImageView(Context context) {
        super(context);
        init(context);
    }

    public ColorFilterImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorFilterImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void init(Context context) {
        isFilter = DevConfig.isFilter;
        setImgColorFilter();
    }

    /**
     * Saturation 0 removes all color. When isFilter is false, a color filter already set on the
     * view is left in place, not cleared.
     */
    public void setImgColorFilter(){
        if(isFilter){
            ColorMatrix cm=new ColorMatrix();
            cm.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

}
