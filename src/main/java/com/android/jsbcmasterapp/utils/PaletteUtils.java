package com.android.jsbcmasterapp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 取图片主色（轮播图背景色）：缩小取样后按色相分桶，取饱和度加权最多的颜色，没有鲜艳颜色时取平均色
 */
public class PaletteUtils {
    private static final int SAMPLE_SIZE = 48;
    private static final int HUE_BUCKETS = 24;

    public static int parseColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return Color.TRANSPARENT;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, false);
        int[] pixels = new int[SAMPLE_SIZE * SAMPLE_SIZE];
        small.getPixels(pixels, 0, SAMPLE_SIZE, 0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
        if (small != bitmap) {
            small.recycle();
        }

        float[] weight = new float[HUE_BUCKETS];
        float[][] sum = new float[HUE_BUCKETS][3];
        long r = 0, g = 0, b = 0;
        int count = 0;
        float[] hsv = new float[3];
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            count++;
            r += Color.red(pixel);
            g += Color.green(pixel);
            b += Color.blue(pixel);
            Color.colorToHSV(pixel, hsv);
            // 只统计较鲜艳、不过暗不过亮的像素
            if (hsv[1] < 0.35f || hsv[2] < 0.3f || hsv[2] > 0.95f) {
                continue;
            }
            int bucket = Math.min(HUE_BUCKETS - 1, (int) (hsv[0] / 360f * HUE_BUCKETS));
            float w = hsv[1] * hsv[2];
            weight[bucket] += w;
            sum[bucket][0] += hsv[0] * w;
            sum[bucket][1] += hsv[1] * w;
            sum[bucket][2] += hsv[2] * w;
        }
        if (count == 0) {
            return Color.TRANSPARENT;
        }
        int best = -1;
        for (int i = 0; i < HUE_BUCKETS; i++) {
            if (weight[i] > 0 && (best < 0 || weight[i] > weight[best])) {
                best = i;
            }
        }
        // 鲜艳像素太少时用平均色
        if (best < 0 || weight[best] < count * 0.05f) {
            return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
        }
        float[] color = {sum[best][0] / weight[best], sum[best][1] / weight[best], sum[best][2] / weight[best]};
        return Color.HSVToColor(color);
    }
}
