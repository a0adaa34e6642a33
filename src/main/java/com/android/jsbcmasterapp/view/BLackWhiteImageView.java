/*
 * Image view whose constructors all install a color filter that adds 255 to red, green and blue.
 * Every drawn pixel is pushed to white while its alpha is kept, so the image shows as a white
 * silhouette.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BLackWhiteImageView extends ImageView {


    public static  boolean isFilter;
    public Context context;

    public BLackWhiteImageView(Context context) {
        super(context);
        init(context);
    }

    public BLackWhiteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BLackWhiteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setImgColorFilter();
        this.context = context;
    }


    public void setImgColorFilter() {
        ColorMatrix cm = new ColorMatrix();
        float brightness = 255;
        // Each of the first three rows keeps its own channel and adds the brightness as an offset.
        // A pixel (40, 80, 120) becomes (295, 335, 375), which clamps to (255, 255, 255). The last
        // row copies alpha unchanged.
        cm.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});
        setColorFilter(new ColorMatrixColorFilter(cm));
    }
}
