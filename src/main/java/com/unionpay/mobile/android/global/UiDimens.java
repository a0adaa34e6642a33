/*
 * Holds shared UI sizes as public static fields that start out as dp counts and are rewritten in
 * place by initialize, each through DensityUtils.dipToPx. Until initialize has run, readers see
 * the raw numbers; afterwards they see the converted results. initialize also records the screen
 * size, with width forced to the shorter side, and a rounded integer density. The initialized flag
 * makes the conversion happen only once, while ConfigLoader.init runs on every call.
 */
package com.unionpay.mobile.android.global;

import android.content.Context;

import com.unionpay.mobile.android.utils.DensityUtils;

public final class UiDimens {
    public static int dp45 = 45;
    public static int dp32 = 32;
    public static int dp6 = 6;
    public static int dp25 = 25;
    public static int dp95 = 95;
    public static int dp25Second = 25;
    public static int dp25Third = 25;
    public static int dp1 = 1;
    public static int screenWidth;
    public static int dp5 = 5;
    public static int density = 1;
    /**
     * Not assigned anywhere in this class, so both start at 0.
     */
    public static int spareDimen;
    public static int secondSpareDimen;
    /**
     * Guards against converting twice: each field is overwritten with its own converted value, so
     * a second pass would feed already converted values back through DensityUtils.dipToPx.
     */
    private static boolean initialized;
    public static int dp48 = 48;
    public static int dp8 = 8;
    public static int dp4 = 4;
    public static int dp12 = 12;
    public static int dp8Second = 8;
    public static int dp8Third = 8;
    public static int dp4Second = 4;
    public static int dp8Fourth = 8;
    public static int dp2 = 2;
    public static int dp16 = 16;
    public static int dp52 = 52;
    /**
     * size320 is not touched by initialize and keeps its raw value.
     */
    public static int size320 = 320;
    public static int dp32Second = 32;
    public static int dp54 = 54;
    public static int dp45Second = 45;
    public static int dp35 = 35;
    public static int dp40 = 40;
    public static int dp54Second = 54;
    public static int dp10 = 10;
    public static int screenHeight;
    public static int dp28 = 28;
    public static int dp30 = 30;
    public static int dp22 = 22;
    public static int dp40Second = 40;
    public static int dp46 = 46;
    /**
     * Copies the raw 54 at class load, before any conversion; initialize converts this copy
     * separately rather than reading the converted dp54.
     */
    public static int dp54Third = dp54;

    public static void initialize(Context context) {
        // Runs before the guard, so every call to initialize reaches ConfigLoader.init, not just
        // the first.
        ConfigLoader.init(context);
        if (!initialized) {
            dp48 = DensityUtils.dipToPx(context, dp48);
            dp8 = DensityUtils.dipToPx(context, dp8);
            dp4 = DensityUtils.dipToPx(context, dp4);
            dp12 = DensityUtils.dipToPx(context, dp12);
            dp8Second = DensityUtils.dipToPx(context, dp8Second);
            dp8Third = DensityUtils.dipToPx(context, dp8Third);
            dp4Second = DensityUtils.dipToPx(context, dp4Second);
            dp8Fourth = DensityUtils.dipToPx(context, dp8Fourth);
            dp2 = DensityUtils.dipToPx(context, dp2);
            dp16 = DensityUtils.dipToPx(context, dp16);
            dp52 = DensityUtils.dipToPx(context, dp52);
            dp32Second = DensityUtils.dipToPx(context, dp32Second);
            dp54 = DensityUtils.dipToPx(context, dp54);
            dp45Second = DensityUtils.dipToPx(context, dp45Second);
            dp35 = DensityUtils.dipToPx(context, dp35);
            dp40 = DensityUtils.dipToPx(context, dp40);
            dp54Second = DensityUtils.dipToPx(context, dp54Second);
            dp10 = DensityUtils.dipToPx(context, dp10);
            dp28 = DensityUtils.dipToPx(context, dp28);
            dp30 = DensityUtils.dipToPx(context, dp30);
            dp22 = DensityUtils.dipToPx(context, dp22);
            dp46 = DensityUtils.dipToPx(context, dp46);
            dp40Second = DensityUtils.dipToPx(context, dp40Second);
            dp45 = DensityUtils.dipToPx(context, dp45);
            dp32 = DensityUtils.dipToPx(context, dp32);
            dp6 = DensityUtils.dipToPx(context, dp6);
            dp54Third = DensityUtils.dipToPx(context, dp54Third);
            dp25 = DensityUtils.dipToPx(context, dp25);
            dp95 = DensityUtils.dipToPx(context, dp95);
            dp25Second = DensityUtils.dipToPx(context, dp25Second);
            dp25Third = DensityUtils.dipToPx(context, dp25Third);
            dp1 = DensityUtils.dipToPx(context, dp1);
            // Rounds the float density half up by adding 0.5 before truncating, e.g. 1.5 gives 2,
            // 2.75 gives 3 and 0.75 gives 1.
            density = (int) (context.getResources().getDisplayMetrics().density + 0.5);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // keep the width as the shorter side
            if (screenWidth > screenHeight) {
                // E.g. 1920 by 1080 in landscape becomes screenWidth 1080 and screenHeight 1920;
                // portrait values pass through unchanged.
                int width = screenWidth;
                screenWidth = screenHeight;
                screenHeight = width;
            }

            dp5 = DensityUtils.dipToPx(context, dp5);
            initialized = true;
        }
    }
}
