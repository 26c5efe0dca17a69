/*
 * Lists prize redemption records from the base class's data list, which setRecords replaces and
 * addRecords extends. bindItem runs only the base class bind and writes nothing into the four
 * views its holder looks up.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.CouponEntity;

import java.util.List;

/**
 * 兑奖记录
 */
public class AwardRecordAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AwardRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    public AwardRecordAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    /**
     * Null input is ignored. An empty list clears every record.
     */
    public void setRecords(List<CouponEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The view is refreshed even when data is null.
     */
    public void addRecords(List<CouponEntity> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Inflates item_award_record against the parent without attaching it, because RecyclerView
     * attaches item views itself.
     */
    public AwardRecordViewHolder inflateItem(ViewGroup parent, int index) {
        View root = inflater.inflate(R.layout.item_award_record, parent, false);
        return new AwardRecordViewHolder(root);
    }

    public void bindItem(AwardRecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public class AwardRecordViewHolder extends RecyclerView.ViewHolder {

        private final TextView exchangeTime;
        private final SimpleDraweeView image;
        private final TextView desc;
        private final TextView instructions;

        /**
         * Looks up the exchange time, image, description and instructions views once per holder,
         * so binds need no further findViewById calls.
         */
        public AwardRecordViewHolder(View itemView) {
            super(itemView);
            exchangeTime = (TextView) itemView.findViewById(R.id.item_award_record_exchangeTime);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_award_record_image);
            desc = (TextView) itemView.findViewById(R.id.item_award_record_desc);
            instructions = (TextView) itemView.findViewById(R.id.item_award_record_instructions);
        }
    }

}
