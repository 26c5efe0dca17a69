/*
 * Shows one RecyclerView row per PaymentListEntity. onCreateViewHolder inflates the row layout and
 * wraps it in a holder that looks up its seven text views once. onBindViewHolder casts the generic
 * holder back and fills those views from the entity at that position. The cost date is reshaped
 * into a year-and-month label, and the money fields go through IntentUtils.formatAmount.
 * replaceData swaps the list contents and redraws.
 */
package com.taltavex.module.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.PaymentListEntity;
import com.taltavex.utils.IntentUtils;

import java.util.List;

public class AccountDetailAdapter extends BaseRecyclerAdapter<PaymentListEntity, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AccountDetailViewHolder; any
        // other holder type reaching here would throw ClassCastException.
        bindItemViewHolder((AccountDetailViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AccountDetailAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Null or empty input is ignored, so the rows already shown stay on screen.
     */
    public void replaceData(List<PaymentListEntity> data) {
        if (data != null && data.size() > 0) {
            // Clears and refills the inherited list in place instead of reassigning the field, so
            // the adapter keeps the same list object.
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public AccountDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params are still applied.
        View itemView = inflater.inflate(R.layout.item_account_detail, parent, false);

        return new AccountDetailViewHolder(itemView);
    }

    public void bindItemViewHolder(AccountDetailViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Cost date needs at least six characters, with the year in the first four and the month
        // in the next two; "201703" becomes "2017年03月". A shorter string throws
        // StringIndexOutOfBoundsException.
        holder.costDateView.setText(data.get(position).getCostDate().substring(0, 4) + "年"
                + data.get(position).getCostDate().substring(4, 6) + "月");
        // The volume is shown with the unit 吨 appended.
        holder.consumedVolumeView.setText(data.get(position).getConsumedVolume() + "吨");
        holder.payablePrincipalView.setText(IntentUtils.formatAmount(data.get(position).getPayablePrincipal()));
        holder.basicFeeView.setText(IntentUtils.formatAmount(data.get(position).getBasicFee()));
        holder.sewageFeeView.setText(IntentUtils.formatAmount(data.get(position).getSewageTreatmentFee()));
        holder.resourcesFeeView.setText(IntentUtils.formatAmount(data.get(position).getWaterResourcesFee()));
        holder.penaltyView.setText(IntentUtils.formatAmount(data.get(position).getPenalty()));
    }

    /**
     * Finds each text view by id once when the holder is created, so binding only sets text and
     * never searches the view tree.
     */
    class AccountDetailViewHolder extends RecyclerView.ViewHolder {

        TextView costDateView;
        TextView consumedVolumeView;
        TextView payablePrincipalView;
        TextView basicFeeView;
        TextView sewageFeeView;
        TextView resourcesFeeView;
        TextView penaltyView;

        public AccountDetailViewHolder(View itemView) {
            super(itemView);
            costDateView = (TextView) itemView.findViewById(R.id.item_account_detail_costDate);
            consumedVolumeView = (TextView) itemView.findViewById(R.id.item_account_detail_consumed);
            payablePrincipalView = (TextView) itemView.findViewById(R.id.item_account_detail_payable);
            basicFeeView = (TextView) itemView.findViewById(R.id.item_account_detail_basicFee);
            sewageFeeView = (TextView) itemView.findViewById(R.id.item_account_detail_sewage);
            resourcesFeeView = (TextView) itemView.findViewById(R.id.item_account_detail_resources);
            penaltyView = (TextView) itemView.findViewById(R.id.item_account_detail_penalty);
        }
    }


}
