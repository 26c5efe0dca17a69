package com.taltavex.fresco.photodrawview;

import android.view.View;

/**
 * A single tap on a PhotoDraweeView, at x/y in the view.
 */
public interface OnViewTapListener {
    /**
     * x and y are view coordinates, not positions in the zoomed image.
     */
    void onViewTap(View view, float x, float y);
}
