/*
 * Pull-to-zoom built on a ScrollView (PullRootLayout). Its single child is a vertical LinearLayout
 * holding the header container and, below it, the content view. The root reports its vertical
 * scroll position to the base class as the header's hidden distance. A pull may start only when
 * that position is 0. PullRootLayout can also size a ViewPager to the space below a top part and
 * let an inner scrolling view take the drags once that top part has scrolled away.
 */
package com.taltavex.module.me.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Pull-to-zoom over a ScrollView: the zoomable header, then the content view set with
 * setScrollContentView, one below the other in the scrolling root.
 */
public class PullToZoomScrollView extends PullToZoomBase<PullToZoomScrollView.PullRootLayout> {

    private LinearLayout mRootContainer;
    private View mContentView;

    public PullToZoomScrollView(Context context) {
        this(context, null);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this link the root reports no scroll changes to this view.
        mRootView.owner = this;
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        // The header is added first, so it always sits at the top of the scrolled content.
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A ScrollView takes one child, so the header and the content share mRootContainer.
        mRootView.addView(mRootContainer, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected PullRootLayout createRootView(Context context) {
        PullRootLayout scrollView = new PullRootLayout(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return scrollView;
    }

    /**
     * Replaces the content shown below the header.
     */
    public void setScrollContentView(View contentView) {
        // Only the view set last is removed. Passing null just clears the content.
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView != null) {
            // The view is taken out of any earlier parent, because a view can have only one
            // parent.
            detach(contentView);
            mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getScrollContentView() {
        return mContentView;
    }

    /**
     * Size of the header at rest; its height is the one the header springs back to.
     */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The header's parent is mRootContainer, so it needs LinearLayout params. A height that is
        // not positive (MATCH_PARENT, WRAP_CONTENT) leaves the rest height to be measured at
        // layout.
        mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));
        if (layoutParams.height > 0) {
            mHeaderHeight = layoutParams.height;
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A scroll position of 0 means the header's top is in view.
        return mRootView.getScrollY() == 0;
    }

    @Override
    protected void setHeaderContainerHeight(int height) {
        // The existing params are edited so their LinearLayout type is kept, and setLayoutParams
        // lays the header out again.
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }

    /**
     * The scrolling root. On the profile pages with tabs it also keeps the tab pages in view: the
     * pager is given the height left below the top part (setTopViewHeight), and once the top part
     * has scrolled away the drags go to the inner scrolling list until it is back at its own top.
     */
    public static class PullRootLayout extends ScrollView {

        PullToZoomScrollView owner;
        private ViewPager viewPager;
        private View innerScrollView;
        private int topViewHeight;
        private float lastY;

        public PullRootLayout(Context context) {
            super(context);
        }

        public PullRootLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            requestLayout();
        }

        public void setTopViewHeight(int topViewHeight) {
            this.topViewHeight = topViewHeight;
            requestLayout();
        }

        public void setInnerScrollView(View innerScrollView) {
            this.innerScrollView = innerScrollView;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (owner != null) {
                // t is the new vertical scroll position, used directly as the header's hidden
                // distance.
                owner.onRootScrolled(t);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // There is nothing to size without a pager, a positive top height, and a measured
            // height.
            if (viewPager == null || topViewHeight <= 0 || getHeight() <= 0) {
                return;
            }
            // The pager's top within the scrolled content.
            int pagerTop = 0;
            View view = viewPager;
            while (view != null && view != this) {
                // The tops are added up the parent chain. For example, a pager at 40 inside a
                // layout at 300 gives 340.
                pagerTop += view.getTop();
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
            // For example, a height of 1000, a pagerTop of 600 and a topViewHeight of 500 give
            // 900. Scrolled by 500, the pager starts 100 down and reaches the bottom.
            int height = getHeight() - (pagerTop - topViewHeight);
            final ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // view equals this only when the pager lies inside this root. An unchanged height is
            // skipped so layout does not repeat itself.
            if (view == this && height > 0 && params != null && params.height != height) {
                params.height = height;
                // The new params are applied after the current layout pass instead of inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setLayoutParams(params);
                    }
                });
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dy is measured from the down point, because lastY changes only on
                    // ACTION_DOWN.
                    float dy = event.getY() - lastY;
                    // Once scrolled at least topViewHeight, an upward drag or an inner view that
                    // can still scroll up is left to the inner view. For example, with scrollY
                    // 500, topViewHeight 500 and dy -20, this returns false.
                    if (innerScrollView != null && topViewHeight > 0 && getScrollY() >= topViewHeight
                            && (dy < 0 || innerScrollView.canScrollVertically(-1))) {
                        return false;
                    }
                    break;
            }
            // In every other case the ScrollView decides whether to take the drag.
            return super.onInterceptTouchEvent(event);
        }
    }
}
