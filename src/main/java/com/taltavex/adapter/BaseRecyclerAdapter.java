/*
 * Base RecyclerView adapter that keeps a list of items and attaches item, long-press and per-child
 * click callbacks whenever a row is bound. Subclasses create the holders and must call
 * super.onBindViewHolder to get these callbacks. Item and long-press listeners are read when a
 * click happens, so replacing them works at once. Click modes and child listeners are read only at
 * bind time, so they reach only rows bound afterwards. Clicks are routed through the RxUtils
 * throttle helpers, using the configured modes.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taltavex.utils.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerAdapter<T, TT extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<TT> {


    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclerView.ViewHolder holder, int childViewRes, int position);
    }
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener itemClickListener;
    public Context context;
    public List<T> data;
    public LayoutInflater inflater;
    /**
     * Passed unchanged as the mode argument to RxUtils.throttleClicks for the row and its child
     * views; longClickMode plays the same part for throttleLongClicks.
     */
    private int clickMode = 1;
    private int longClickMode = 1;
    /**
     * Keyed by child view id, so adding a second listener for the same id replaces the first.
     */
    private Map<Integer, OnItemChildClickListener> childClickListeners = new HashMap<>();

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }


    public void setLongClickMode(int longClickMode) {
        this.longClickMode = longClickMode;
    }

    @Override
    public void onBindViewHolder(final TT holder, final int position) {
        RxUtils.throttleClicks(holder.itemView, clickMode, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, position);
                }
            }
        });
        RxUtils.throttleLongClicks(holder.itemView, longClickMode, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(holder, position);
                }
            }
        });

        for (final Map.Entry<Integer, OnItemChildClickListener> entry : childClickListeners.entrySet()) {
            // Ids that are not found in this row's layout are skipped, so one listener map can
            // serve several row layouts.
            if (holder.itemView.findViewById(entry.getKey()) != null)
                RxUtils.throttleClicks(holder.itemView.findViewById(entry.getKey()), clickMode, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        entry.getValue().onItemChildClick(holder, entry.getKey(), position);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return this.data == null ? 0 : this.data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void addChildClickListener(int id, OnItemChildClickListener listener) {
        childClickListeners.put(id, listener);
    }

    public void setRecyclerItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setRecyclerItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

}
