/*
 * Shows medal entities in a RecyclerView. Each item's type picks one of two layouts, and each cell
 * loads the medal picture from its URI into a Fresco SimpleDraweeView. setMedals replaces the list
 * but ignores null or empty input, while addMedals appends and refreshes even when given null.
 * Creating and binding go through createMedalViewHolder and bindMedal, which both work on the one
 * holder class.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MedalEntity;

import java.util.List;

public class MedalWallAdapter2 extends BaseRecyclerAdapter<MedalEntity, RecyclerView.ViewHolder> {


    public MedalWallAdapter2(Context context, List list) {
        super(context, list);
    }



    public void setMedals(List<MedalEntity> medals) {
        // A null or empty list leaves the current medals on screen rather than clearing them.
        if(medals == null || medals.size() <= 0) {
            return;
        }
        data.clear();
        data.addAll(medals);
        notifyDataSetChanged();
    }

    public void addMedals(List<MedalEntity> medals) {
        if(medals != null) {
            data.addAll(medals);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
       // The entity's type is also the view type passed to createMedalViewHolder, so 0 gives the
       // child layout and 1 gives the level layout.
       return data.get(position).getType();
    }

    public MedalViewHolder createMedalViewHolder(ViewGroup parent, final int viewType) {
        View view = null;
        switch (viewType){
            case 0:
                view = inflater.inflate(R.layout.item_medalwall_child, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_medal_minelevel, parent, false);
                break;
            default:
                break;
        }
        return new MedalViewHolder(view);
    }
    public void bindMedal(MedalViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The holder looks up item_medalwall_child_image in whichever layout was inflated, so both
        // layouts need that view for this call to work.
        viewHolder.picture.setImageURI(Uri.parse(data.get(position).getMedalPic()));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMedalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedal((MedalViewHolder) holder, position);
    }

    class MedalViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView picture;
        public MedalViewHolder(View view) {
            super(view);
            picture = (SimpleDraweeView) view.findViewById(R.id.item_medalwall_child_image);
        }
    }
}
