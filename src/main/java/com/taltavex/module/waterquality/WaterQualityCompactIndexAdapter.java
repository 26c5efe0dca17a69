/*
 * Shows a list of index-key names with one selected row drawn on a pressed-style background. The
 * selection lives in selectedIndex, which starts at 0. setSelectedIndex stores a new position and
 * rebinds every row. While binding, the selected row's item view also gets performClick, so any
 * click listener on that view fires whenever the selected row is bound. onCreateViewHolder and
 * onBindViewHolder only forward to the typed create and bind methods.
 */
package com.taltavex.module.waterquality;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;

import java.util.List;

public class WaterQualityCompactIndexAdapter extends BaseRecyclerAdapter<com.taltavex.entity.WaterQualityIndexKeyEntity, RecyclerView.ViewHolder> {
    /**
     * Position of the highlighted row; it is not range-checked against the list.
     */
    private int selectedIndex = 0;

    public WaterQualityCompactIndexAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * 初始化Item ViewHolder
     */
    public CompactIndexViewHolder createCompactIndexViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_waterqulity_index_key,
                parent, false);
        return new CompactIndexViewHolder(view);
    }

    /**
     * 绑定数据ViewHolder
     */
    public void bindCompactIndexViewHolder(CompactIndexViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.nameText.setText(data.get(position).getIndexName());
        if (position == selectedIndex) {
            // performClick runs any OnClickListener set on the item view, so a rebind after
            // setSelectedIndex(2) reports row 2 as clicked again.
            holder.itemView.performClick();
            holder.nameText.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_btn_pressed));
        } else {
            // Holders are recycled, so the background has to be cleared here or a reused view
            // would keep the selected look.
            holder.nameText.setBackground(null);
        }
        // The divider under the last row is made INVISIBLE, which keeps its space; with 5 items
        // only position 4 loses its line.
        if (position == data.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    class CompactIndexViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        View lineView;

        public CompactIndexViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_item_waterqulity_index_key);
            lineView = view.findViewById(R.id.view_item_waterqulity_index_line);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCompactIndexViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces CompactIndexViewHolder.
        bindCompactIndexViewHolder((CompactIndexViewHolder) holder, position);
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedIndexId() {
        // Needs a non-empty list with selectedIndex inside it, otherwise List.get throws.
        return data.get(selectedIndex).getIndexId();
    }
}
