package com.taltavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two pages stacked vertically: the first child is shown, the second waits one page-height below.
 * openDetails slides both up so the second page fills the layout; closeDetails slides them back.
 */
public class SlideDetailsLayout extends FrameLayout {

    /**
     * Implemented by the host activity, so a page inside can ask it to open or close the details.
     */
    public interface SlideCallback {
        void openDetails(boolean smooth);

        void closeDetails(boolean smooth);
    }

    private static final long DURATION = 300L;

    private boolean opened;

    public SlideDetailsLayout(Context context) {
        super(context);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openDetails(boolean smooth) {
        slide(true, smooth);
    }

    public void closeDetails(boolean smooth) {
        slide(false, smooth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The translations are in pixels of the old height, so they are applied again at once for
        // the new size.
        slide(opened, false);
    }

    private void slide(boolean open, boolean smooth) {
        opened = open;
        int height = getHeight();
        // Only the first two children move; any further child stays where the frame puts it.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View page = getChildAt(i);
            // Example: height 800, closed puts page 0 at 0 and page 1 at 800; open puts them at
            // -800 and 0.
            float target = (open ? -height : 0) + i * height;
            if (smooth) {
                page.animate().translationY(target).setDuration(DURATION).start();
            } else {
                // Stops a running slide so it cannot overwrite the position set next.
                page.animate().cancel();
                page.setTranslationY(target);
            }
        }
    }
}
