/*
 * Recycler adapter for the water plan choices: each row shows a plan's icon and name, and the row
 * at selectedPosition shows a selection icon. With showFooter set, getItemCount adds one slot
 * after the data. bindItemViewHolder recognises that slot because its position equals data.size(),
 * and shows the number view instead of the name there. Both fields are plain values read only at
 * bind time.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.WaterPlanItemEntity;

import java.util.List;

public class PlanItemAdapter extends BaseRecyclerAdapter<WaterPlanItemEntity, PlanItemAdapter.PlanItemViewHolder> {

    /**
     * Starts at 0 and is read only while binding, so rows already on screen change only once they
     * are rebound.
     */
    private int selectedPosition;
    private boolean showFooter = false;

    @Override
    public void onBindViewHolder(PlanItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Every view type gets the same row layout.
     */
    @Override
    public PlanItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public PlanItemAdapter(Context context, List<WaterPlanItemEntity> list) {
        super(context, list);
    }

    @Override
    public int getItemCount() {
        // one extra trailing item when the footer is shown
        return showFooter ? super.getItemCount() + 1 : super.getItemCount();
    }

    public PlanItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_item_waterplan, parent, false);

        return new PlanItemViewHolder(itemView);
    }

    public void bindItemViewHolder(PlanItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == selectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // With the footer shown and 3 plans, the count is 4 and position 3 is the footer; it has
        // no entry in data, so the data.get calls must stay in the else branch.
        if (showFooter && position == data.size()) {
            holder.number.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
        } else {
            holder.number.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(data.get(position).getIcon());
            holder.name.setText(data.get(position).getName());
        }
    }

    /**
     * Caches the row's views so binding does not search the layout again.
     */
    class PlanItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView icon;
        ImageView selectedIcon;
        TextView name;
        TextView number;

        public PlanItemViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_item_waterplan);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected_item_waterplan);
            name = (TextView) itemView.findViewById(R.id.tv_item_waterplan);
            number = (TextView) itemView.findViewById(R.id.tv_item_waterplan_no);
        }
    }
}
