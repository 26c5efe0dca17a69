// Stand-in for WrapRecyclerView of the pull-to-refresh fork's extras.recyclerview package, which
// no registry serves (the served apklib has no extras.recyclerview). Written from its callers.
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that wraps the adapter it is given in a {@link WrapAdapter}, so footer views can
 * be shown after the items ({@link WrapAdapter#addFooterView(View)}); {@link #getAdapter()}
 * returns that wrapper.
 *
 * <p>Load more: when the list comes to rest with its last row on screen, the listener set by
 * {@link #setOnLastItemVisibleListener(OnLastItemVisibleListener)} is called once; it is called
 * again only after the caller reports the page as loaded with {@link #loadMoreComplete()}.
 */
public class WrapRecyclerView extends RecyclerView {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final List<View> footerViews = new ArrayList<>();
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean loadingMore;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null || adapter instanceof WrapAdapter
                ? adapter : new WrapAdapter(adapter, footerViews));
    }

    @Override
    public WrapAdapter getAdapter() {
        return (WrapAdapter) super.getAdapter();
    }

    /** Footers added so far, before or after the adapter was set. */
    public int getFootersCount() {
        return footerViews.size();
    }

    public void addFooterView(View footer) {
        if (getAdapter() != null) {
            getAdapter().addFooterView(footer);
        } else if (!footerViews.contains(footer)) {
            footerViews.add(footer);
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }

    /** The page asked for by the last-item listener has been handled; the next one may be asked. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** True when the row of the last adapter position is on screen. */
    boolean isLastItemVisible() {
        Adapter adapter = super.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return false;
        }
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        return last >= adapter.getItemCount() - 1;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && onLastItemVisibleListener != null && !loadingMore
                && isLastItemVisible()) {
            loadingMore = true;
            onLastItemVisibleListener.onLastItemVisible();
        }
    }

    /**
     * Shows the wrapped adapter's items, then the footer views. Changes reported by the wrapped
     * adapter are passed on at the same positions.
     */
    public static class WrapAdapter extends Adapter<ViewHolder> {

        private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;

        private final Adapter adapter;
        private final List<View> footerViews;

        WrapAdapter(Adapter adapter, List<View> footerViews) {
            this.adapter = adapter;
            this.footerViews = footerViews;
            setHasStableIds(adapter.hasStableIds());
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        /** The adapter given to {@link WrapRecyclerView#setAdapter(Adapter)}. */
        public Adapter getWrappedAdapter() {
            return adapter;
        }

        public int getFootersCount() {
            return footerViews.size();
        }

        /** Adds a footer after the items and any earlier footers; a footer already shown is kept once. */
        public void addFooterView(View footer) {
            if (footerViews.contains(footer)) {
                return;
            }
            footerViews.add(footer);
            notifyItemInserted(getItemCount() - 1);
        }

        private boolean isFooter(int position) {
            return position >= adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position)
                    ? FOOTER_TYPE_BASE + position - adapter.getItemCount()
                    : adapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? NO_ID : adapter.getItemId(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int footerIndex = viewType - FOOTER_TYPE_BASE;
            if (footerIndex >= 0 && footerIndex < footerViews.size()) {
                View footer = footerViews.get(footerIndex);
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                if (footer.getLayoutParams() == null) {
                    footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(footer) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isFooter(position)) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFooter(position)) {
                adapter.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
