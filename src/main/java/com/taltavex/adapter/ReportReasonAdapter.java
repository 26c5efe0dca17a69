/*
 * Lists report reasons as text rows whose color shows whether each reason is checked. The adapter
 * extends the raw base type, so bindHolder casts each element to WaterCircleReportInfoEntity, and
 * only that type may be put in the list. replaceData and addData edit the inherited list in place
 * and redraw every row. The selection state is read from the entities on each bind.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.WaterCircleReportInfoEntity;

import java.util.List;

public class ReportReasonAdapter extends BaseRecyclerAdapter {

    public ReportReasonAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clears and refills the existing list; a null argument changes nothing.
     */
    public void replaceData(List<WaterCircleReportInfoEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and redraws all rows; null is ignored.
     */
    public void addData(List<WaterCircleReportInfoEntity> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((ReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ReportViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout parameters are not applied by this
        // call.
        View view = View.inflate(context, R.layout.item_report, null);
        return new ReportViewHolder(view);
    }

    public void bindHolder(ReportViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        WaterCircleReportInfoEntity entity = (WaterCircleReportInfoEntity) data.get(position);
        holder.reportText.setText(entity.getReportReasons());
        // Both branches set a color, one for checked and another for unchecked, so a recycled row
        // always matches its current entity.
        if (entity.isCheck()) {
            holder.reportText.setTextColor(Color.parseColor("#F8991C"));
        } else {
            holder.reportText.setTextColor(Color.parseColor("#ff999999"));
        }

    }


    /**
     * Caches the single text view once, when the row is created.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView reportText;


        public ReportViewHolder(View view) {
            super(view);
            reportText = (TextView) view.findViewById(R.id.tv_report_txt);
        }
    }
}
