/*
 * Lists payment records in a RecyclerView. Each holder looks up its child views lazily and keeps
 * them in a map keyed by view id. Binding fills in the meter number, amount, status and payment
 * date; the status color depends on whether it matches the success text. replaceData swaps in a
 * non-empty list, and appendData adds rows after the existing ones.
 */
package com.taltavex.module.service.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.PaymentRecordsEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentRecordsAdapter extends BaseRecyclerAdapter<PaymentRecordsEntity, RecyclerView.ViewHolder> {

    /**
     * One formatter is reused for every row and uses the default locale and time zone.
     * SimpleDateFormat is not thread-safe, so it must only be used from binding on the main
     * thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Safe only because onCreateViewHolder always returns PaymentRecordsViewHolder.
        bindItemViewHolder((PaymentRecordsViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PaymentRecordsAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Null or empty input is ignored, so the previous rows stay visible.
     */
    public void replaceData(List<PaymentRecordsEntity> data) {
        if (data != null && data.size() > 0) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list adds nothing but still triggers a full redraw.
     */
    public void appendData(List<PaymentRecordsEntity> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public PaymentRecordsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.payment_records_item, parent, false);

        return new PaymentRecordsViewHolder(itemView);
    }

    public void bindItemViewHolder(PaymentRecordsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // On each holder, the first lookup of an id calls findViewById, and later binds of that
        // holder read the view from the map.
        TextView meternumView = (TextView) holder.findCachedView(R.id.payment_records_item_meternum);
        TextView moneyView = (TextView) holder.findCachedView(R.id.payment_records_item_money);
        TextView statusView = (TextView) holder.findCachedView(R.id.payment_records_item_status);
        TextView timeView = (TextView) holder.findCachedView(R.id.payment_records_item_time);
        meternumView.setText(data.get(position).getMeterNum());
        moneyView.setText(data.get(position).getPayPrice());
        String status = data.get(position).getStatus();
        statusView.setText(status);
        // The status must equal the string 缴费成功 exactly to get the water_bao_detail color. Any
        // other value, including null, is shown in red_mall. Calling equals on the literal means a
        // null status does not throw.
        if ("缴费成功".equals(status)) {
            statusView.setTextColor(ContextCompat.getColor(context, R.color.water_bao_detail));
        } else {
            statusView.setTextColor(ContextCompat.getColor(context, R.color.red_mall));
        }
        // getPayTime is treated as epoch milliseconds; 0 prints 1970-01-01 in UTC or the matching
        // local date.
        timeView.setText(dateFormat.format(new Date(data.get(position).getPayTime())));
    }

    class PaymentRecordsViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private Map<Integer, View> viewCache;

        public PaymentRecordsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewCache = new HashMap<>();
        }

        public View findCachedView(int resId) {
            View v = null;
            // containsKey is checked instead of testing the result for null, so an id that was not
            // found is stored as null and not searched again.
            if (viewCache.containsKey(resId)) {
                v = viewCache.get(resId);
            } else {
                v = rootView.findViewById(resId);
                viewCache.put(resId, v);
            }
            return v;
        }

    }
}
