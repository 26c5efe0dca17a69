/*
 * Pull-to-zoom built on a WrapRecyclerView. The header container becomes row 0 of whatever adapter
 * the screen sets, because ZoomRecyclerView wraps that adapter in a HeaderAdapter. HeaderAdapter
 * shifts every position of the wrapped adapter by one, both when it reads rows and when it passes
 * on change notices. Each scroll of the list reports how far the header row has moved out of sight
 * to the base class. A pull may start only while the header row is attached, not scrolled up, and
 * the list cannot scroll further up.
 */
package com.taltavex.module.me.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;

import java.util.List;

/**
 * Pull-to-zoom over a WrapRecyclerView: the zoomable header is the list's first row (position 0),
 * ahead of the rows of the adapter the screen sets, which keep their own positions.
 */
public class PullToZoomRecyclerView extends PullToZoomBase<WrapRecyclerView> {

    public PullToZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is a row of the list, so its params must be RecyclerView.LayoutParams.
        // setHeaderContainerHeight later changes only their height.
        mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ZoomRecyclerView) mRootView).headerView = mHeaderContainer;
        // Every scroll step passes on the header's hidden distance, which drives the parallax
        // shift and the listener in the base class.
        mRootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onRootScrolled(getHeaderScrolled());
            }
        });
    }

    @Override
    protected WrapRecyclerView createRootView(Context context) {
        // Runs inside the base constructor, before this class's constructor body. That is why the
        // header view is handed to the list only afterwards.
        ZoomRecyclerView recyclerView = new ZoomRecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    /**
     * Size of the header at rest; its height is the one the header springs back to.
     */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // These params replace any earlier ones, keeping the RecyclerView type. MATCH_PARENT and
        // WRAP_CONTENT are negative, so they leave the rest height to be measured at layout.
        mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(layoutParams.width, layoutParams.height));
        if (layoutParams.height > 0) {
            mHeaderHeight = layoutParams.height;
        }
    }

    /**
     * How far the header has scrolled out of sight; all of it once its row is recycled.
     */
    private int getHeaderScrolled() {
        // While the header row is attached, its top is minus the scrolled amount. For example, a
        // top of -120 gives 120.
        if (mHeaderContainer.getParent() == mRootView) {
            return -mHeaderContainer.getTop();
        }
        // A detached header row counts as fully hidden: the rest height, or the current height if
        // none is known yet.
        return mHeaderHeight > 0 ? mHeaderHeight : mHeaderContainer.getHeight();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The top must be at least 0 and the list unable to scroll up. Otherwise a downward drag
        // belongs to the list's own scrolling.
        return mHeaderContainer.getParent() == mRootView && mHeaderContainer.getTop() >= 0
                && !mRootView.canScrollVertically(-1);
    }

    @Override
    protected void setHeaderContainerHeight(int height) {
        // The existing params object is edited so its RecyclerView type is kept. setLayoutParams
        // then asks for a new layout at the new height.
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }

    /**
     * Puts the header row ahead of any adapter it is given.
     */
    static class ZoomRecyclerView extends WrapRecyclerView {

        View headerView;

        ZoomRecyclerView(Context context) {
            super(context);
        }

        @Override
        public void setAdapter(Adapter adapter) {
            // Null, WrapAdapter and HeaderAdapter instances pass through unchanged, so a
            // HeaderAdapter is never wrapped again. Any other adapter gets the header row at
            // position 0.
            super.setAdapter(adapter == null || adapter instanceof WrapAdapter || adapter instanceof HeaderAdapter
                    ? adapter : new HeaderAdapter(adapter, headerView));
        }
    }

    /**
     * Shows the header view at position 0 and the wrapped adapter's rows after it, passing the
     * wrapped adapter's changes on one position further down.
     */
    static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The wrapped adapter's own view types must differ from this value. Otherwise its rows
         * would be given the header's holder.
         */
        private static final int HEADER_TYPE = Integer.MAX_VALUE;

        private final RecyclerView.Adapter adapter;
        private final View headerView;

        HeaderAdapter(RecyclerView.Adapter adapter, View headerView) {
            this.adapter = adapter;
            this.headerView = headerView;
            // Copied here, before any observer of this adapter is registered, because RecyclerView
            // refuses to change stable ids once observers exist.
            setHasStableIds(adapter.hasStableIds());
            // Every notice from the wrapped adapter is moved one position down to make room for
            // the header. For example, an insert at 0 is reported at 1.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A moved range is reported one row at a time. For example, from 2 to 5 with a
                    // count of 1 becomes a move from 3 to 6.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the wrapped count, so an empty wrapped adapter still shows the header
            // row.
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header. Position 3 asks the wrapped adapter for its position 2.
            return position == 0 ? HEADER_TYPE : adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The header row has no id. Every other row keeps the wrapped adapter's id.
            return position == 0 ? RecyclerView.NO_ID : adapter.getItemId(position - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER_TYPE) {
                // A view can have only one parent, so the header is taken out of any earlier
                // parent before it becomes this holder's view.
                detach(headerView);
                // ViewHolder is abstract, so an empty anonymous subclass holds the header.
                return new RecyclerView.ViewHolder(headerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header row has nothing to bind. Other rows are bound at their wrapped position,
            // one less.
            if (position > 0) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (position > 0) {
                // The payload variant follows the same rule: skip the header and bind the others
                // at position minus one.
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }
    }
}
