/*
 * Declares the zoom controls of an image view without code of its own. They cover three scale
 * levels, the current scale and display rect, the scale type and zoom switch, and parent intercept
 * at edges. It also sets the long-click and the tap and matrix listeners whose types
 * PhotoViewAttacher defines.
 */
package com.taltavex.module.watercircle.View;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface ZoomController {
    float getMinScale();

    void setMinScale(float minScale);

    float getMidScale();

    void setMidScale(float midScale);

    float getMaxScale();

    void setMaxScale(float maxScale);

    float getScale();

    ImageView.ScaleType getScaleType();

    void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);

    void setOnLongClickListener(View.OnLongClickListener onLongClickListener);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener onMatrixChangeListener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener);

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener);

    void setScaleType(ImageView.ScaleType scaleType);

    void setZoomable(boolean zoomable);

    void zoomTo(float scale, float focalX, float focalY);

    RectF getDisplayRect();

    boolean isZoomable();
}
