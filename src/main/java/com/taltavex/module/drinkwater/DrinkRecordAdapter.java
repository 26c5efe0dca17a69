/*
 * Shows drink records in a RecyclerView, one row per UserDrinkwaterEntity with its time, intake in
 * ml and temperature. The records live in the inherited data list. replaceRecords swaps out the
 * whole list, and prependRecords inserts new records at the top; each is followed by a full
 * redraw. onCreateViewHolder and onBindViewHolder hand off to public create and bind helpers,
 * which inflate the row layout and fill a RecordViewHolder whose views are looked up once, when it
 * is built.
 */
package com.taltavex.module.drinkwater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.UserDrinkwaterEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrinkRecordAdapter extends BaseRecyclerAdapter<UserDrinkwaterEntity, RecyclerView.ViewHolder> {

    /**
     * Formats only the time of day in 24-hour form, such as 14:05:09, so rows from different days
     * show no date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public DrinkRecordAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * A null argument leaves both the list and the display unchanged. Otherwise the contents are
     * replaced in place, so this.data keeps its identity, and every row is redrawn.
     */
    public void replaceRecords(List<UserDrinkwaterEntity> data){
        if(data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * New records go in front of the existing ones in the order given, so [c, d] added to [a, b]
     * gives [c, d, a, b]. Unlike replaceRecords, the redraw runs even when data is null.
     */
    public void prependRecords(List<UserDrinkwaterEntity> data){
        if(data != null) {
            this.data.addAll(0, data);
        }

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup,viewType);
    }

    public RecordViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View itemView = inflater.inflate(R.layout.item_drinkwater_new_record, viewGroup, false);
        RecordViewHolder holder = new RecordViewHolder(itemView);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns a RecordViewHolder.
        bindItemViewHolder((RecordViewHolder) holder, position);
    }

    public void bindItemViewHolder(RecordViewHolder holder, int position) {
        // The base adapter's binding runs before the row texts are filled in.
        super.onBindViewHolder(holder, position);

        // The drink time is read as epoch milliseconds.
        holder.timeText.setText(dateFormat.format(new Date(data.get(position).getDrinktime())));
        holder.intakeText.setText(data.get(position).getDrinkintake() + "ml");
        // A null or empty temperature shows as 0℃, because TextUtils.isEmpty is true for both.
        holder.tempText.setText(TextUtils.isEmpty(data.get(position).getDrinktemp()) ? "0℃" : data.get(position).getDrinktemp() + "℃");
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView intakeText;
        TextView tempText;

        public RecordViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.tv_drinkwater_new_drinktime);
            intakeText = (TextView) itemView.findViewById(R.id.tv_drinkwater_new_drinkintake);
            tempText = (TextView) itemView.findViewById(R.id.tv_drinkwater_new_drinktemp);
        }
    }
}
