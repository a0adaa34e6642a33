// Stand-in for demo.android.com.devlib.ColorFilterImageView (the app maker's own devlib, not served). Same API and
// behaviour as the app's copy utils/ColorFilterImageView: grey when DevConfig.isFilter is on.
package demo.android.com.devlib;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import demo.android.com.devlib.utils.DevConfig;

/** 开启过滤时显示为灰度的图片控件 */
public class ColorFilterImageView extends AppCompatImageView {
    public static boolean isFilter;

    public ColorFilterImageView(Context context) {
        super(context);
        init();
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isFilter = DevConfig.isFilter;
        setImgColorFilter();
    }

    public void setImgColorFilter() {
        if (isFilter) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }
}
