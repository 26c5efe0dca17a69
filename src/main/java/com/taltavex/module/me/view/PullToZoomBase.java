package com.taltavex.module.me.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A scrolling view (the pull root) with a header on top that stretches while the user pulls down
 * from the top, so the zoom view behind the header grows, and springs back on release. A pull of
 * more than REFRESH_DISTANCE_DP asks the listener to refresh; the header scrolls away at half
 * speed (parallax) and the listener hears the distance scrolled.
 * <p>
 * The header is a FrameLayout holding the zoom view with the header view on top of it; the
 * subclasses place it at the top of their pull root.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    /**
     * The screens name the two callbacks differently; each overrides one name of each chain, and
     * every default hands on to the next name.
     */
    public interface OnPullZoomListener {
        /** The header has scrolled value pixels out of sight. */
        default void onScrolled(int value) {
            // Each default forwards to the next name and the chain ends in an empty method. If a
            // screen overrides two names of one chain, only the earliest runs unless it forwards
            // on itself.
            onScroll(value);
        }

        default void onScroll(int value) {
            onZoomScrolled(value);
        }

        default void onZoomScrolled(int value) {
            onPullZoomScroll(value);
        }

        default void onPullZoomScroll(int value) {
        }

        /** The header was pulled far enough and let go. */
        default void onRefresh() {
            onPullRefresh();
        }

        default void onPullRefresh() {
            onPullZoomRefresh();
        }

        default void onPullZoomRefresh() {
        }
    }

    /**
     * The header stretches by half the finger's travel: a 120 px drag adds 60 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * In dp, turned into pixels on release: at density 3 this is 180 px of stretch. The stretch
     * comes after FRICTION, so the finger has to travel 360 px.
     */
    private static final int REFRESH_DISTANCE_DP = 60;
    /**
     * Spring-back time in milliseconds.
     */
    private static final int RESTORE_DURATION = 200;

    protected T mRootView;
    protected FrameLayout mHeaderContainer;
    protected View mHeaderView;
    protected View mZoomView;
    /**
     * Height of the header at rest; 0 until set or measured.
     */
    protected int mHeaderHeight;

    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    private boolean isBeingDragged;
    private boolean isZooming;
    private float mLastMotionY;
    private float mLastMotionX;
    private float mInitialMotionY;
    private int mTouchSlop;
    private ValueAnimator restoreAnimator;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called while the super constructor runs. Subclass fields and mHeaderContainer are not
        // set yet, so createRootView may only use its argument.
        mRootView = createRootView(context);
        // Not added here. The subclass constructors place it in their root once this constructor
        // returns.
        mHeaderContainer = new FrameLayout(context);
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context);

    /**
     * True when the pull root shows its very top, so a downward drag stretches the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Gives the header container this height and lays it out again.
     */
    protected abstract void setHeaderContainerHeight(int height);

    public T getPullRootView() {
        return mRootView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        updateHeaderView();
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        updateHeaderView();
    }

    /**
     * The zoom view fills the header, and the header view lies on top of it.
     */
    private void updateHeaderView() {
        // Rebuilt from scratch so the zoom view always goes in first (below) and the header view
        // last (on top), whichever setter ran.
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            // A view can have only one parent; addView throws if the view is still attached
            // elsewhere.
            detach(mZoomView);
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mHeaderView != null) {
            detach(mHeaderView);
            mHeaderContainer.addView(mHeaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected static void detach(View view) {
        // A view with no parent is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean isParallax() {
        return isParallax;
    }

    public void setParallax(boolean parallax) {
        isParallax = parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        isZoomEnabled = zoomEnabled;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        onPullZoomListener = listener;
    }

    /**
     * The refresh the listener started is done: the header goes back to its height at rest if it
     * is still stretched.
     */
    public void finishRefresh() {
        // While a finger still stretches the header nothing happens here; the release springs it
        // back itself.
        if (!isBeingDragged) {
            smoothScrollToTop();
        }
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    /**
     * Called by the subclasses as the pull root scrolls: moves the zoom view by half the distance
     * when parallax is on, and tells the listener.
     */
    protected void onRootScrolled(int scrolled) {
        if (isParallax && mZoomView != null) {
            // Until the rest height is known, the current height is the limit.
            int limit = mHeaderHeight > 0 ? mHeaderHeight : mHeaderContainer.getHeight();
            // Clamped to 0..limit, then halved. 300 px scrolled under a 400 px header moves the
            // zoom view 150 px; a negative value gives 0.
            mZoomView.setTranslationY(Math.max(0, Math.min(scrolled, limit)) / 2f);
        }
        if (onPullZoomListener != null) {
            onPullZoomListener.onScrolled(scrolled);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first non-zero measured height is kept, so later stretching never changes the
        // height at rest. setHeaderLayoutParams can set it sooner.
        if (mHeaderHeight == 0 && mHeaderContainer.getHeight() > 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isZoomEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        // A release or cancel ends any pull and lets the children keep the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a pull has begun, every later move is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when a pull could begin from here.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart()) {
                    float dy = event.getY() - mLastMotionY;
                    float dx = event.getX() - mLastMotionX;
                    // dy is measured from the down point. A pull needs a downward move past the
                    // touch slop that is steeper than it is wide, so sideways swipes and upward
                    // scrolls stay with the child.
                    if (dy > mTouchSlop && dy > Math.abs(dx)) {
                        // mInitialMotionY stays at the down point, so the stretch also counts the
                        // slop distance.
                        mLastMotionY = event.getY();
                        mLastMotionX = event.getX();
                        isBeingDragged = true;
                    }
                }
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZoomEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of this gesture coming to this view.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts a pull for gestures that came straight here rather than through the
                // intercept.
                if (!isBeingDragged && isReadyForPullStart() && event.getY() - mInitialMotionY > mTouchSlop) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    mLastMotionY = event.getY();
                    // A new pull stops any spring-back still running, so the two never fight over
                    // the height.
                    if (restoreAnimator != null) {
                        restoreAnimator.cancel();
                    }
                    isZooming = true;
                    // The height follows the finger: a 400 px rest height plus a 120 px drag gives
                    // 460 px.
                    setHeaderContainerHeight(getRestHeight() + getPulledDistance());
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isZooming) {
                        isZooming = false;
                        // Read before the spring-back starts, so the refresh test uses the stretch
                        // at release.
                        int pulled = getPulledDistance();
                        smoothScrollToTop();
                        // The spring-back runs either way; only a stretch past the threshold asks
                        // for a refresh.
                        if (pulled > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density
                                && onPullZoomListener != null) {
                            onPullZoomListener.onRefresh();
                        }
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * How far the header is stretched: the drag distance slowed down by FRICTION.
     */
    private int getPulledDistance() {
        // Upward drags clamp to 0, so a pull never shrinks the header below its rest height.
        return Math.round(Math.max(mLastMotionY - mInitialMotionY, 0) / FRICTION);
    }

    private int getRestHeight() {
        return mHeaderHeight > 0 ? mHeaderHeight : mHeaderContainer.getHeight();
    }

    /**
     * Animates the stretched header back to its height at rest.
     */
    protected void smoothScrollToTop() {
        int from = mHeaderContainer.getHeight();
        int to = getRestHeight();
        // Nothing to animate when the rest height is unknown or the header is already at it.
        if (to <= 0 || from == to) {
            return;
        }
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
        }
        restoreAnimator = ValueAnimator.ofInt(from, to).setDuration(RESTORE_DURATION);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the height through the subclass, which lays the header out
                // again.
                setHeaderContainerHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }
}
