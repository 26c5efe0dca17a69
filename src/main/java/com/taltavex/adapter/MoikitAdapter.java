/*
 * Lists CommandFrame items in a RecyclerView, one row each with the frame's name, a label built
 * from its type and an icon chosen by type. The items live in the base class's data list: setItems
 * replaces its contents and appendItems adds to the end, each then redrawing all rows, and both
 * ignore null input.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.midatra.core.CommandFrame;

import java.util.ArrayList;
import java.util.List;

public class MoikitAdapter extends BaseRecyclerAdapter<CommandFrame, MoikitAdapter.MoikitHolder> {
    public MoikitAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clears and refills the same list object rather than swapping it, so getItemList keeps
     * returning the current items.
     */
    public void setItems(List<CommandFrame> entityList){
        if (entityList != null){
            data.clear();
            data.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<CommandFrame> entityList){
        if (entityList != null) {
            data.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy; the cast needs data to be an ArrayList at run
     * time.
     */
    public ArrayList<CommandFrame> getItemList() {
        return (ArrayList<CommandFrame>) data;
    }

    @Override
    public MoikitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_lv_moikit, parent, false);
        return new MoikitHolder(view);
    }

    @Override
    public void onBindViewHolder(MoikitHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.idView.setText(((CommandFrame) data.get(position)).name);
        holder.nickView.setText("麦开" + ((CommandFrame) data.get(position)).type + "智能杯");
        Uri uri;
        // The type picks a bundled resource URI; "cupTime2" and any unknown type share one icon,
        // so a new type without a case gets that icon.
        switch (((CommandFrame) data.get(position)).type){
            case "cupTime2":
                uri = Uri.parse("res://com.taltavex/2130903367");
                break;
            case "Gene":
                uri = Uri.parse("res://com.taltavex/2130903093");
                break;
            case "Seed":
                uri = Uri.parse("res://com.taltavex/2130903439");
                break;
            default:
                uri = Uri.parse("res://com.taltavex/2130903367");
                break;
        }
        holder.icon.setImageURI(uri);
    }

    public class MoikitHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView icon;
        private TextView nickView;
        private TextView idView;

        public MoikitHolder(View itemView) {
            super(itemView);
            nickView = (TextView) itemView.findViewById(R.id.tv_moikit_nick);
            idView = (TextView) itemView.findViewById(R.id.tv_moikit_id);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.drawee_moikit_icon);
        }
    }
}
