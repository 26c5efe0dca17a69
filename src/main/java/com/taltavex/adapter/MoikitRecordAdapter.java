/*
 * Lists drink records in a RecyclerView, showing volume in ml, temperature and time of day. With
 * no records it still reports one row and binds it as an empty-state placeholder, so the list
 * never shows blank. Each row layout holds both an empty panel and a record panel, and binding
 * shows exactly one of them.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.utils.DateUtils;

import java.util.List;

public class MoikitRecordAdapter extends BaseRecyclerAdapter<UserDrinkwaterEntity, MoikitRecordAdapter.RecordHolder> {
    public MoikitRecordAdapter(Context context, List data) {
        super(context, data);
    }

    // 没有记录时显示一个空视图
    @Override
    public int getItemCount() {
        // Null or empty data gives 1; 5 records give 5. onBindViewHolder checks the same condition
        // to know the single row is the placeholder.
        return (data == null || data.size() == 0) ? 1 : data.size();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row lacks the RecyclerView's layout params when created.
        View view = View.inflate(context, R.layout.item_moikit_record, null);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        if (data != null && data.size() != 0) {
            // The base bind is called only for real records, never for the placeholder.
            super.onBindViewHolder(holder, position);
            holder.emptyLayout.setVisibility(View.GONE);
            holder.recordLayout.setVisibility(View.VISIBLE);
            UserDrinkwaterEntity entity = (UserDrinkwaterEntity) data.get(position);
            holder.volumeView.setText(entity.getDrinkintake() + "ml");
            holder.tempView.setText(entity.getDrinktemp() + "度");
            // Only the time of day is shown, as HH:mm:ss, so records from different days look
            // alike.
            holder.timeView.setText(DateUtils.formatMillis("HH:mm:ss", entity.getDrinktime()));
        } else {
            // Both visibilities are set in each branch because a holder can switch between
            // placeholder and record after the data changes.
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.recordLayout.setVisibility(View.GONE);
        }
    }

    public class RecordHolder extends RecyclerView.ViewHolder{
        private RelativeLayout emptyLayout;
        private RelativeLayout recordLayout;
        private TextView volumeView;
        private TextView tempView;
        private TextView timeView;

        public RecordHolder(View itemView) {
            super(itemView);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_caldevan_empty);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            volumeView = (TextView) itemView.findViewById(R.id.tv_moikit_record_vol);
            tempView = (TextView) itemView.findViewById(R.id.tv_moikit_record_temp);
            timeView = (TextView) itemView.findViewById(R.id.tv_moikit_record_time);
        }
    }
}
