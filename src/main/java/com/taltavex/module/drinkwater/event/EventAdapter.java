/*
 * Renders each event as a single image, loaded from the entity's picture address, on top of the
 * base adapter's data list and inflater. onCreateViewHolder and onBindViewHolder only forward to
 * the typed helpers, where the layout is inflated and the image is bound.
 */
package com.taltavex.module.drinkwater.event;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.EventEntity;

import java.util.List;

public class EventAdapter extends BaseRecyclerAdapter {
    public EventAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders in this adapter.
        bindItemHolder((EventItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public EventItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // The view is inflated against parent so it gets that parent's layout params, but with
        // false so RecyclerView can attach it itself.
        final View view = inflater.inflate(R.layout.layout_item_event, parent, false);
        EventItemHolder eventItemHolder = new EventItemHolder(view);
        return eventItemHolder;
    }

    public void bindItemHolder(EventItemHolder holder, int position) {
        // The base adapter's own binding runs first. After that, the entity at position is cast to
        // EventEntity and its picture string is parsed into a Uri for the image view.
        super.onBindViewHolder(holder, position);
        EventEntity entity = (EventEntity) data.get(position);
        holder.picture.setImageURI(Uri.parse(entity.getActivityPic()));
    }

    /**
     * Looks up the image view once per holder, so rebinding a recycled row does not search the
     * view tree again.
     */
    class EventItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView picture;

        public EventItemHolder(View itemView) {
            super(itemView);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_event);
        }
    }
}
