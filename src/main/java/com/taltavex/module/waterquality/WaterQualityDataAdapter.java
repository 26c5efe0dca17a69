/*
 * Lists name and value pairs of water-quality readings, colouring each value from the colour code
 * carried by its entity. Rows are created and bound through createDataViewHolder and
 * bindDataViewHolder, and the RecyclerView overrides forward to them. hasData lets callers check
 * for a null or empty list before showing it.
 */
package com.taltavex.module.waterquality;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;

import java.util.List;

public class WaterQualityDataAdapter extends BaseRecyclerAdapter<com.taltavex.entity.WaterQualityIndexItemEntity, RecyclerView.ViewHolder> {
    public WaterQualityDataAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * 初始化Item ViewHolder
     */
    public DataViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_waterqulity_data,
                parent, false);
        return new DataViewHolder(view);
    }

    /**
     * 绑定数据ViewHolder
     */
    public void bindDataViewHolder(DataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.nameText.setText(data.get(position).getValueName());
        holder.valueText.setText(data.get(position).getNumberValue());
        // The colour code is stored without a leading '#'; for example "FF0000" becomes "#FF0000",
        // which Color.parseColor turns into red.
        try {
            holder.valueText.setTextColor(Color.parseColor("#" + data.get(position).getColour()));
        } catch (Exception e) {
            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
    }

    class DataViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView valueText;

        public DataViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_item_waterqulity_data_key);
            valueText = (TextView) view.findViewById(R.id.tv_item_waterqulity_data_value);
        }

    }

    public boolean hasData() {
        // Null-safe, unlike the bind path, which reads data directly.
        return data != null && !data.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataViewHolder((DataViewHolder) holder, position);
    }
}
