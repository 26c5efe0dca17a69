/*
 * Resizes the first child of the activity's content frame so it fits the part of the window that
 * is still visible, for example when the soft keyboard opens. A global layout listener on that
 * child measures the visible height on every layout pass. When the height differs from the last
 * one seen, the helper animates the child's layout height to the new value over 100 ms. On each
 * animation frame it also scrolls a RecyclerView target to its last item. attach keeps no
 * reference to the instance, so the registered listener is what keeps it alive.
 */
package com.taltavex.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity content when the visible window area changes (e.g. soft keyboard shown).
 */
public class KeyboardResizeHelper {
    /**
     * Starts at 0, so the first layout pass animates the content height up from 0 to the measured
     * height.
     */
    private int previousVisibleHeight;
    /**
     * Only scrolled when it is a RecyclerView with an adapter; any other view or null is ignored.
     */
    private View scrollTarget;
    private View contentChild;
    private FrameLayout.LayoutParams contentLayoutParams;

    public static void attach(Activity activity, View view) {
        new KeyboardResizeHelper(activity, view);
    }

    private KeyboardResizeHelper(Activity activity, View scrollTarget) {
        this.scrollTarget = scrollTarget;
        // Assumes android.R.id.content is a FrameLayout that already has its child view, so this
        // must run after setContentView.
        contentChild = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardResizeHelper.this.onLayoutChanged();
            }
        });
        // The same params object the child holds, so setting its height in the animator changes
        // the child directly.
        contentLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    private void onLayoutChanged() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int height = this.contentChild.getRootView().getHeight();
            int hiddenHeight = height - visibleHeight;
            // Example: root 1920 and visible 1200 give hidden 720, which is more than 480, so the
            // target is 1920 − 720 = 1200.
            int targetHeight = hiddenHeight > height / 4 ? height - hiddenHeight : visibleHeight;
            animateContentHeight(previousVisibleHeight, targetHeight);
            // Stores the measured height, not the target, and this value is the start point of the
            // next animation.
            previousVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentChild.getWindowVisibleDisplayFrame(rect);
        // Below API 19 this is the height of the visible frame; from API 19 it is the frame's
        // bottom coordinate, which also counts any space above the frame's top.
        return Build.VERSION.SDK_INT < 19 ? rect.bottom - rect.top : rect.bottom;
    }

    private void animateContentHeight(int fromHeight, int toHeight) {
        LogUtils.logMessage("createValueAnimator");
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int intValue = (Integer) animator.getAnimatedValue();
                // Changing the height alone does nothing on screen until requestLayout runs on the
                // next line.
                KeyboardResizeHelper.this.contentLayoutParams.height = intValue;
                KeyboardResizeHelper.this.contentChild.requestLayout();
                // keep the last item of a list in view while resizing
                if (KeyboardResizeHelper.this.scrollTarget != null
                        && KeyboardResizeHelper.this.scrollTarget instanceof RecyclerView) {
                    RecyclerView view = (RecyclerView) KeyboardResizeHelper.this.scrollTarget;
                    if (view.getAdapter() != null) {
                        // This runs on every animation frame; the index is count − 1, or 0 when
                        // the list holds zero or one item.
                        view.smoothScrollToPosition(view.getAdapter().getItemCount() - 1 > 0
                                ? view.getAdapter().getItemCount() - 1 : 0);
                    }
                }
            }
        });
        animator.setDuration(100L);
        animator.start();
    }
}
