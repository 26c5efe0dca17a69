package com.taltavex.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕密度换算. dip2px, dp2px, dipToPx, dpToPx and dp2pxInt are one conversion under the names
 * the callers use.
 */
public class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel: 10dp on a density of 2.75 gives 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds half up only for positive values; a negative one rounds toward zero,
        // so -10dp at a density of 2.75 gives -27px.
        return (int) (dpValue * density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2pxInt(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * px to dp, rounded to the nearest dp.
     */
    public static int pxToDp(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // 28px at a density of 2.75 gives 10dp (10.18 rounded).
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 屏幕宽高 in px: x is the width, y the height.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Follows the current orientation: in landscape the width is the larger of the two values.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
