/*
 * Lists scratch cards as colored blocks. The background follows the coupon type, and the margins
 * give the last card extra space below. setCards ignores null or empty input, addCards appends,
 * and removeCard drops one entry with a removal animation. Holders cache child views by id for
 * bindCard.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScratchCardAdapter extends BaseRecyclerAdapter<ScratchEntity, RecyclerView.ViewHolder> {

    public ScratchCardAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * A null or empty list leaves the current cards in place.
     */
    public void setCards(List<ScratchEntity> cards) {
        if(cards != null && cards.size() > 0) {
            data.clear();
            data.addAll(cards);
            notifyDataSetChanged();
        }
    }

    public void addCards(List<ScratchEntity> cards) {
        if(cards != null) {
            data.addAll(cards);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from data before notifying, so the count already matches when RecyclerView handles
     * notifyItemRemoved. The position must be inside the list or List.remove throws.
     */
    public void removeCard(int position) {
        this.data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(1, this.data.size());
    }


    public ScratchViewHolder createScratchViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_scratch_card, parent, false);
        return new ScratchViewHolder(view);
    }
    public void bindCard(ScratchViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        Log.e("TAG", "position:" + position);
        LinearLayout layout = (LinearLayout) viewHolder.findCachedView(R.id.item_scratch_layout);
        // The last card gets 10dp of margin above and below, and every other card gets 10dp above
        // only. The else branch resets a bottom margin that a recycled holder may have kept.
        if (position == data.size() - 1) {
            ((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(0,
                    DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10));
        } else {
            ((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(0,
                    DensityUtils.dp2px(context, 10), 0, 0);
        }

        // Types 0 and 2 share one color. Types outside 0 to 3 set no background here.
        switch (data.get(position).getCouponType()){
            case 0:
                layout.setBackgroundColor(Color.parseColor("#b3e1fa"));
                break;
            case 1:
                layout.setBackgroundColor(Color.parseColor("#fadba8"));
                break;
            case 2:
                layout.setBackgroundColor(Color.parseColor("#b3e1fa"));
                break;
            case 3:
                layout.setBackgroundColor(Color.parseColor("#f9bbbd"));
                break;
            default:
                break;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScratchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((ScratchViewHolder) holder, position);
    }

    class ScratchViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> viewCache;
        private View rootView;

        public ScratchViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.viewCache = new HashMap<>();
        }


        /**
         * Calls findViewById only the first time an id is requested. The result, even null, is
         * stored for later binds of this holder.
         */
        public View findCachedView(int viewId) {
            View view = null;
            if (viewCache.containsKey(viewId)) {
                view = viewCache.get(viewId);
            } else {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return view;
        }
    }
}
