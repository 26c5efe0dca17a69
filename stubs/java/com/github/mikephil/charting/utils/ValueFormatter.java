// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): utils.ValueFormatter.
package com.github.mikephil.charting.utils;

/**
 * Turns a chart value (a point value or an axis label value) into the text drawn for it.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
