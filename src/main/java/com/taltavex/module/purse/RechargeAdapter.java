/*
 * Shows each recharge preset as a checkbox labelled with its money text and checked from the
 * entity's own checked flag. Binding is the only place the selection index is recorded. So
 * getSelectedPosition returns the last item the list has drawn as checked. The recharge screen
 * flips the entities' flags and refreshes the adapter, and the rebinding then updates the index.
 */
package com.taltavex.module.purse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.PurseRechargeEntity;

import java.util.List;

public class RechargeAdapter extends BaseRecyclerAdapter<PurseRechargeEntity, RechargeAdapter.RechargeViewHolder> {

    /**
     * Stays 0 until a checked item is bound, and changes only during binding.
     */
    private int selectedPosition;

    public RechargeAdapter(Context context, List<PurseRechargeEntity> data) {
        super(context, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_purse_recharge, parent, false);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.checkBox.setText(data.get(position).getMoney());
        if (data.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
            // Recorded during bind, so an item counts as selected only once its view has been
            // bound while checked.
            selectedPosition = position;
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            // The checkbox is looked up under the id water_meter_switch in the item layout.
            checkBox = (CheckBox) itemView.findViewById(R.id.water_meter_switch);
         }
    }


}
