package com.taltavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section at the top pinned over the list; the next
 * section's first row pushes it up. The adapter implements PinnedHeaderAdapter, and its scroll
 * listener calls configureHeaderView(firstVisibleItem).
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The adapters name the two operations differently (getHeaderState or getPinnedState,
     * configurePinnedHeader or configureHeader); each overrides one name of each pair.
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** 0: no pinned header, 1: pinned at the top, 2: being pushed up by the next section. */
        default int getHeaderState(int position) {
            // The two defaults call across each pair, so an adapter that overrides neither name
            // gets GONE, and configureHeader does nothing.
            return getPinnedState(position);
        }

        default int getPinnedState(int position) {
            return PINNED_HEADER_GONE;
        }

        /** Fills the header for the section of position; alpha runs from 0 to 255. */
        default void configurePinnedHeader(View header, int position, int alpha) {
            configureHeader(header, position, alpha);
        }

        default void configureHeader(View header, int position, int alpha) {
        }
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter adapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // A fading edge would show through under the pinned header.
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // For any other adapter this stays null, and configureHeaderView then returns at once.
        this.adapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured and laid out here by hand, with the list's own specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Re-evaluated after every layout, since rows can move without a scroll callback.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Call with the first visible position on each scroll. The adapter's state for that position
     * decides whether the header is hidden, pinned at the top or pushed up.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || adapter == null) {
            return;
        }
        switch (adapter.getHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                adapter.configurePinnedHeader(headerView, position, MAX_ALPHA);
                // Lays out again only when the header has moved, not on every scroll.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no rows laid out yet, the header keeps its previous visibility.
                if (firstView == null) {
                    break;
                }
                // The header moves up with the bottom of the last row of its section and fades.
                int bottom = firstView.getBottom();
                // Example: headerHeight 40 and bottom 30 give y = -10 and alpha 255 * 30 / 40 =
                // 191. From bottom 40 up, the header sits at 0, fully opaque.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                int alpha = bottom < headerHeight ? MAX_ALPHA * (headerHeight + y) / headerHeight : MAX_ALPHA;
                adapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it lies on top of them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
