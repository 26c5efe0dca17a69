/*
 * Binds LevelWatervitalityEntity rows as a title, an info text and an optional third text taken
 * from getEg(). The RecyclerView callbacks only cast and delegate to the typed inflateViewHolder
 * and bindViewHolder.
 */
package com.taltavex.module.drinkwater.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.LevelWatervitalityEntity;

import java.util.List;

public class WaterVitalityAdapter extends BaseRecyclerAdapter {
    public WaterVitalityAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public WaterVitalityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_item_levelwatervitality, parent, false);
        return new WaterVitalityViewHolder(itemView);
    }

    /**
     * Runs the base bind first; every element of the raw list must be a LevelWatervitalityEntity
     * or the cast throws.
     */
    public void bindViewHolder(WaterVitalityViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        LevelWatervitalityEntity entity = (LevelWatervitalityEntity) data.get(position);
        viewholder.titleText.setText(entity.getTitle());
        viewholder.infoText.setText(entity.getInfo());
        // An empty or null getEg() collapses the view with GONE so it takes no space; a non-empty
        // one sets VISIBLE again, which a reused holder needs after a row that hid it.
        if (TextUtils.isEmpty(entity.getEg())) {
            viewholder.egText.setVisibility(View.GONE);
        } else {
            viewholder.egText.setVisibility(View.VISIBLE);
            viewholder.egText.setText(entity.getEg());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WaterVitalityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    class WaterVitalityViewHolder extends RecyclerView.ViewHolder {


        TextView titleText;
        TextView infoText;
        TextView egText;

        public WaterVitalityViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_watervitality_title);
            infoText = (TextView) itemView.findViewById(R.id.tv_watervitality_info);
            egText = (TextView) itemView.findViewById(R.id.tv_watervitality_eg);
        }
    }


}
