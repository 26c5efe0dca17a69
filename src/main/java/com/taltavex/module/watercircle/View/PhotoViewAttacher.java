package com.taltavex.module.watercircle.View;

import android.graphics.RectF;
import android.view.View;

/**
 * Listeners of a zoomable image view (see ZoomController): changes of the display matrix, and
 * taps on the photo or on the view around it.
 */
public class PhotoViewAttacher {

    public interface OnMatrixChangeListener {
        /**
         * @param rect the drawable's bounds after the change, in view coordinates
         */
        void onMatrixChanged(RectF rect);
    }

    /**
     * Taps outside the drawable go to OnViewTapListener instead.
     */
    public interface OnPhotoTapListener {
        /**
         * @param x where the photo was tapped, from 0 to 1 of the drawable's width
         * @param y where the photo was tapped, from 0 to 1 of the drawable's height
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Unlike in OnPhotoTapListener, x and y are not scaled to the drawable.
     */
    public interface OnViewTapListener {
        /**
         * @param x where the view was tapped, in view coordinates
         * @param y where the view was tapped, in view coordinates
         */
        void onViewTap(View view, float x, float y);
    }
}
