/*
 * Binds one paid bill per row from the inherited data list into four text views held by the view
 * holder. setData is overridden so a newly supplied list is drawn at once. Amounts and dates go
 * through shared formatting helpers before display.
 */
package com.taltavex.module.waterfee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.IntentUtils;

import java.util.List;

/**
 * Rows of PaymentHistory: one paid bill each, with its date (costDate, yyyyMMdd), the amount paid,
 * the volume used and the two meter readings.
 */
public class PaymentHistoryAdapter extends BaseRecyclerAdapter<PayInfoEntity, PaymentHistoryAdapter.PaymentHistoryViewHolder> {

    public PaymentHistoryAdapter(Context context, List<PayInfoEntity> data) {
        super(context, data);
    }

    /**
     * Replaces the rows and redraws them, unlike the inherited setData.
     */
    @Override
    public void setData(List<PayInfoEntity> data) {
        super.setData(data);
        // This comes after super.setData, so the rows rebind against the new list.
        notifyDataSetChanged();
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = inflater.inflate(R.layout.item_payment_history, parent, false);
        return new PaymentHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PayInfoEntity payInfo = data.get(position);
        holder.dateView.setText(DateUtils.toChineseDate(payInfo.getCostDate()));
        holder.moneyView.setText("￥" + IntentUtils.formatAmount(payInfo.getPaidAmount()));
        // The volume is shown as given with a tons suffix, for example "12" shows as "12吨".
        holder.volumeView.setText(payInfo.getConsumedVolume() + "吨");
        // The readings are joined with a dash, for example last 100 and current 112 show as "100 -
        // 112".
        holder.readView.setText(payInfo.getLastRead() + " - " + payInfo.getCurrentRead());
    }

    public static class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView moneyView;
        TextView volumeView;
        TextView readView;

        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_item_payhistory_date);
            moneyView = (TextView) itemView.findViewById(R.id.tv_item_payhistory_money);
            volumeView = (TextView) itemView.findViewById(R.id.tv_item_payhistory_volume);
            readView = (TextView) itemView.findViewById(R.id.tv_item_payhistory_read);
        }
    }
}
