/*
 * Shows one medal image per MedalEntity, on top of BaseRecyclerAdapter's shared data list and
 * inflater. setMedals replaces the contents only when given a non-empty list; addMedals appends
 * any non-null list and refreshes either way. The overridden create and bind callbacks forward to
 * typed helpers, which inflate the medal item layout and load the picture URI.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MedalEntity;

import java.util.List;

public class MedalListAdapter extends BaseRecyclerAdapter<MedalEntity, RecyclerView.ViewHolder> {

    public MedalListAdapter(Context context, List data) {
        super(context, data);
    }

    public void setMedals(List<MedalEntity> medals) {
        // A null or empty list leaves the current medals in place rather than clearing them.
        if (null != medals && medals.size() > 0) {
            data.clear();
            data.addAll(medals);
            notifyDataSetChanged();
        }
    }

    public void addMedals(List<MedalEntity> medals) {
        if (null != medals) {
            data.addAll(medals);
        }
        notifyDataSetChanged();
    }

    public MedalViewHolder createMedalHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_homepage_medal, parent, false);
        return new MedalViewHolder(view);
    }

    public void bindMedalHolder(MedalViewHolder holder, int position) {
        // Base binding runs first. The image URI is set only when the medal's picture string is
        // non-empty.
        super.onBindViewHolder(holder, position);
        if (!TextUtils.isEmpty(data.get(position).getMedalPic())){
            holder.medalImage.setImageURI(Uri.parse(data.get(position).getMedalPic()));
        }
    }

    class MedalViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView medalImage;

        public MedalViewHolder(View itemView) {
            super(itemView);
            medalImage = (SimpleDraweeView)itemView.findViewById(R.id.item_homepage_medal_image);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns the MedalViewHolder built by
        // createMedalHolder.
        bindMedalHolder((MedalViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMedalHolder(parent, viewType);
    }
}
