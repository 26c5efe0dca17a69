/*
 * Shows a RecyclerView list of quick-payment entries, each row giving a user ID and a name.
 * onCreateViewHolder inflates the row layout and caches its two text views in a holder.
 * onBindViewHolder casts the holder back and fills it from the entity at that position.
 */
package com.taltavex.module.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.QuickPaymentEntity;

import java.util.List;

public class QuickPaymentAdapter extends BaseRecyclerAdapter<QuickPaymentEntity, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns QuickPaymentViewHolder.
        bindItemViewHolder((QuickPaymentViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public QuickPaymentAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * An empty list clears all rows, while null leaves the current rows unchanged.
     */
    public void replaceData(List<QuickPaymentEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public QuickPaymentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_quickpayment_pop, parent, false);
        return new QuickPaymentViewHolder(itemView);
    }

    public void bindItemViewHolder(QuickPaymentViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The entity's user ID is the value shown in the view with the meter-id layout id.
        holder.meterIdView.setText(data.get(position).getUserID());
        holder.userNameView.setText(data.get(position).getName());
    }

    class QuickPaymentViewHolder extends RecyclerView.ViewHolder {

        TextView meterIdView;
        TextView userNameView;

        public QuickPaymentViewHolder(View itemView) {
            super(itemView);
            meterIdView = (TextView) itemView.findViewById(R.id.item_payment_pop_meterid);
            userNameView = (TextView) itemView.findViewById(R.id.item_payment_pop_username);
        }
    }
}
