/*
 * Lists medal levels. Each row shows a medal image loaded from its picture URI and the medal name,
 * both read by position from the base class's data list.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MedalEntity;

import java.util.List;

/**
 * 勋章等级列表
 */
public class MedalAdapter extends BaseRecyclerAdapter<MedalEntity, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MedalViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    /**
     * This class keeps no list reference of its own; every read goes through the base class's
     * data.
     */
    public MedalAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public MedalViewHolder inflateItem(ViewGroup parent, int index) {
        View root = inflater.inflate(R.layout.item_medal_minelevel, parent, false);
        return new MedalViewHolder(root);
    }

    /**
     * The picture string is parsed with Uri.parse and handed to the drawee view, which loads the
     * image.
     */
    public void bindItem(MedalViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        MedalEntity entity = data.get(position);
        holder.image.setImageURI(Uri.parse(entity.getMedalPic()));
        holder.nameText.setText(entity.getMedalName());
    }

    class MedalViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;
        TextView nameText;

        /**
         * Both views are looked up once when the holder is created, so each bind only sets
         * content.
         */
        public MedalViewHolder(View root) {
            super(root);
            image = (SimpleDraweeView) root.findViewById(R.id.item_medalwall_child_image);
            nameText = (TextView) root.findViewById(R.id.tv_item_medalwall_child);
        }
    }


}
