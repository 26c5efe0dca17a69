// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): components.Legend.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/**
 * The legend: one coloured form and label per data set (per slice for a pie).
 */
public class Legend extends ComponentBase {

    /** Where the legend sits. The stand-in draws the BELOW_CHART_* values below the chart, the others at its top left. */
    public enum LegendPosition {
        LEFT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    /**
     * The library also offers LINE, which this stub lacks.
     */
    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = Utils.convertDpToPixel(8f);

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    /** Size of the coloured form in dp, kept in pixels. */
    public void setFormSize(float size) {
        mFormSize = Utils.convertDpToPixel(size);
    }

    public float getFormSize() {
        return mFormSize;
    }
}
