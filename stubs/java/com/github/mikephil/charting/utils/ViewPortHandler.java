// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): utils.ViewPortHandler.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * Holds the chart's zoom matrix. The stand-in reads only its x scale: a scale above 1 widens the
 * drawn content past the view's right edge (the part beyond it is clipped).
 */
public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();

    /** Replaces the zoom matrix with newMatrix and, when invalidate is true, redraws chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // The matrix is taken as given; the library also limits its scale and translation to the
        // content here.
        mMatrixTouch.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        float[] values = new float[9];
        mMatrixTouch.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
