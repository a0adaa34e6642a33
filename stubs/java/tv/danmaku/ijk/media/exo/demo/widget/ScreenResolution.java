/*
 * 替身: ijkplayer 示例工程里的 tv.danmaku.ijk.media.exo.demo.widget.ScreenResolution —— 取屏幕分辨率（像素）。
 */
package tv.danmaku.ijk.media.exo.demo.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenResolution {

    /** 返回 (宽, 高)，单位像素 */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }
}
