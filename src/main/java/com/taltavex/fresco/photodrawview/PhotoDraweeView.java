package com.taltavex.fresco.photodrawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Photo view over Fresco: the image is fitted to the view and can be zoomed up to MAX_SCALE by
 * pinching or double-tapping, and dragged while zoomed. A single tap goes to the
 * OnViewTapListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * zoomBy keeps scale between 1 and MAX_SCALE, and 1 means the image exactly as FIT_CENTER
     * draws it.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Applied in onDraw on top of the hierarchy's FIT_CENTER drawing, and reset by update.
     */
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between zoom levels: any zoom above 1 goes back to 1, and 1 goes to 2.
                // Passing target/scale lands exactly there; at scale 2.5 the factor is 0.4, giving
                // 1.
                zoomBy((scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the image already fits, so drags move nothing. The event is still
                // consumed.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    /**
     * Called once the image is loaded with its size: the view takes its aspect ratio (which sizes
     * a wrap_content side) and the zoom starts again from the fitted image.
     */
    public void update(int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            setAspectRatio(imageWidth / (float) imageHeight);
        }
        // Without this reset, the previous photo's zoom and offset would apply to the new one.
        matrix.reset();
        scale = 1f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap or drag can be recognised from the
        // same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, a drag moves the photo rather than the pager around it.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Always true, so this view receives the rest of the gesture even when nothing moves.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the zoom matrix from affecting anything drawn after this
        // view.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, scale 2.5 pinched by 1.5 gives 3.75, which is held at 3, so the matrix
        // scales by only 1.2.
        float target = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        // Post-scaling by the ratio about the focus point keeps the spot under the fingers fixed.
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        keepInside();
    }

    /**
     * Moves the zoomed photo back so it still covers the whole view.
     */
    private void keepInside() {
        // The view rectangle mapped through the matrix shows where the zoomed image now sits. At
        // scale 1 the matrix is the identity, so both shifts are 0.
        bounds.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        // A gap on the left pulls the image left; otherwise a gap on the right pushes it right.
        // For example, a 1000 px view at scale 2 with bounds.left at 100 gets dx = -100.
        float dx = bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
        float dy = bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
        matrix.postTranslate(dx, dy);
        invalidate();
    }
}
