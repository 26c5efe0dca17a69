package com.taltavex.module.waterfee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MeterListEntity;

import java.util.List;

/**
 * The horizontal meter strip of WaterMeterActivity. Each item shows the meter's nickname, or its
 * number when no nickname is set; the item at selectedIndex is drawn selected. Clicks go through
 * the inherited item click listener.
 */
public class MeterListAdapter extends BaseRecyclerAdapter<MeterListEntity, MeterListAdapter.MeterViewHolder> {

    /**
     * -1 or an index past the end selects nothing.
     */
    private int selectedIndex = 0;

    /**
     * Starts with the first item selected until updateData sets another index.
     */
    public MeterListAdapter(Context context, List<MeterListEntity> data) {
        super(context, data);
    }

    /**
     * Shows the given list, which may be null (nothing shown), and redraws the selection.
     */
    public void updateData(List<MeterListEntity> data, int selectedIndex) {
        // The list is held as given, not copied, so later changes to it show on the next redraw.
        this.data = data;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public MeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.water_meter_horizontal_list, parent, false);
        return new MeterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MeterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MeterListEntity meter = data.get(position);
        // A null or empty nickname falls back to the meter number.
        if (TextUtils.isEmpty(meter.getMeterNick())) {
            holder.nameView.setText(meter.getMeterNumber());
        } else {
            holder.nameView.setText(meter.getMeterNick());
        }
        // Set on every bind, including false, so a reused holder drops an old selection; all four
        // views switch together.
        boolean selected = position == selectedIndex;
        holder.itemView.setSelected(selected);
        holder.layoutView.setSelected(selected);
        holder.iconView.setSelected(selected);
        holder.nameView.setSelected(selected);
    }

    public static class MeterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutView;
        ImageView iconView;
        TextView nameView;

        public MeterViewHolder(View itemView) {
            super(itemView);
            layoutView = (LinearLayout) itemView.findViewById(R.id.water_meter_item_linLayout);
            iconView = (ImageView) itemView.findViewById(R.id.water_meater_icon);
            nameView = (TextView) itemView.findViewById(R.id.water_meater_name);
        }
    }
}
