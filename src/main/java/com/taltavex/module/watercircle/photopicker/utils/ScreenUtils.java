package com.taltavex.module.watercircle.photopicker.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the photo picker's grids, in px.
 */
public class ScreenUtils {

    /**
     * Full display width in px, as the resources' metrics report it.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Same result as dip2px.
     */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
