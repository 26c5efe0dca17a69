// Stand-in for PullToRefreshRecyclerView of the pull-to-refresh fork's extras.recyclerview package,
// which no registry serves (the served apklib has no extras.recyclerview). Written from its callers.
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;


/**
 * Pull-to-refresh around a {@link WrapRecyclerView}.
 *
 * <p>Beyond {@link PullToRefreshBase}: a second
 * footer shown as the list's last row ({@link #setSecondFooterLayout}, typically a load-more
 * footer) and a last-item listener that is called each time the list comes to rest with its last
 * row on screen.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<WrapRecyclerView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemScrollListenerAdded;
    private View secondFooterLayout;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WrapRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        WrapRecyclerView recyclerView = new WrapRecyclerView(context, attrs);
        // Its own id, so it does not share the one this layout took from the same attrs.
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    /** Shows the view as the last row of the list, after the items. */
    public void setSecondFooterLayout(View footer) {
        secondFooterLayout = footer;
        getRefreshableView().addFooterView(footer);
    }

    /** True once {@link #setSecondFooterLayout(View)} has been called. */
    public boolean hasSecondFooterLayout() {
        return secondFooterLayout != null;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
        if (!lastItemScrollListenerAdded) {
            lastItemScrollListenerAdded = true;
            getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && onLastItemVisibleListener != null
                            && getRefreshableView().isLastItemVisible()) {
                        onLastItemVisibleListener.onLastItemVisible();
                    }
                }
            });
        }
    }
}
