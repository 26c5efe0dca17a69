// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): utils.Utils.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.text.DecimalFormat;

/**
 * Unit conversion and the default number format shared by the stand-in's charts.
 */
public abstract class Utils {

    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,##0.0");

    /** Converts dp to pixels with the system display density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Formats with the given formatter, or with one decimal when it is null (e.g. 1234.5f gives "1,234.5"). */
    public static String formatNumber(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : DEFAULT_FORMAT.format(value);
    }
}
