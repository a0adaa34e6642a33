package com.android.jsbcmasterapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码参数
 */
public class ImageUtils {

    /**
     * 解码头像等图片用的默认参数
     */
    public static BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        return options;
    }

    /**
     * 按最大像素数调整采样率：已知图片宽高（outWidth/outHeight）时，取使宽×高不超过 maxPixels 的最小 2 的幂采样，
     * 并恢复为真正解码
     */
    public static void resetOptions(BitmapFactory.Options options, int maxPixels) {
        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0 && maxPixels > 0) {
            long pixels = (long) options.outWidth * options.outHeight;
            while (pixels / ((long) sampleSize * sampleSize) > maxPixels) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }
}
