/*
 * Header shown while a list is pulled from its start. The base loading layout calls the hooks
 * below as the pull state changes, and this class turns its header image to match. While pulled,
 * the image turns with the pull distance. While refreshing, it spins on an endless animation, and
 * on reset both are undone. The one animation object is built once in the constructor and reused
 * for every refresh.
 */
package com.taltavex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pull-down header of the pull-to-refresh views: the arrow turns while pulled and spins while
 * refreshing.
 */
public class RefreshHeaderView extends LoadingLayout {

    private final Animation rotateAnimation;

    public RefreshHeaderView(Context context) {
        this(context, Mode.PULL_FROM_START);
    }

    /**
     * The attributes come from the theme only, since the view is created in code.
     */
    protected RefreshHeaderView(Context context, Mode mode) {
        super(context, mode, Orientation.VERTICAL, context.obtainStyledAttributes(R.styleable.PullToRefresh));
        // The pivot sits at the image's centre (0.5 of its own width and height), so it spins in
        // place, one full turn from 0 to 360 per cycle.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear, so the spin has an even speed with no pause where cycles join; at 1200 ms per
        // turn with INFINITE repeats it runs until resetImpl clears it.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // Rotation follows the pull scale: half the layout pulled gives 90 degrees, a full layout
        // 180, and larger pulls keep turning past that.
        mHeaderImage.setRotation(scaleOfLayout * 180f);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        mHeaderImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        // Also runs from the base constructor, before rotateAnimation is set.
        mHeaderImage.clearAnimation();
        // Puts the image back upright so the next pull starts from 0 degrees.
        mHeaderImage.setRotation(0f);
    }
}
