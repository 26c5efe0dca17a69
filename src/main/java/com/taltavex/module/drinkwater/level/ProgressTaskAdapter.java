/*
 * Binds LevelTaskEntity rows that show a description, a percentage label with a matching progress
 * bar, and either an action button or a success label. The adapter is typed to LevelTaskEntity,
 * yet the raw constructor list and the cast still require every element to be one. The
 * RecyclerView callbacks only delegate to the typed inflateViewHolder and bindViewHolder.
 */
package com.taltavex.module.drinkwater.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.LevelTaskEntity;

import java.util.List;

public class ProgressTaskAdapter extends BaseRecyclerAdapter<LevelTaskEntity, RecyclerView.ViewHolder> {
    public ProgressTaskAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public ProgressTaskViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_item_levelprogress_task, parent, false);
        return new ProgressTaskViewHolder(itemView);
    }

    /**
     * Runs the base bind first, then drives every visible state of the row from a single
     * getProcess() value and getAndroidAction().
     */
    public void bindViewHolder(ProgressTaskViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        LevelTaskEntity entity = (LevelTaskEntity) data.get(position);
        viewholder.descText.setText(entity.getRequiredDesc());
        // The same value feeds the label and the bar; e.g. 40 shows "40%" and sets the bar's
        // progress to 40.
        viewholder.progressText.setText(entity.getProcess() + "%");
        viewholder.progressBar.setProgress(entity.getProcess());
        // Below 100 the success label is hidden and the action button appears only if
        // getAndroidAction() is non-empty; at 100 or more the button is hidden and success shown.
        // E.g. 100 shows success, 60 with an empty action shows neither. INVISIBLE rather than
        // GONE keeps each view's space so the row does not shift.
        if (entity.getProcess() < 100) {
            viewholder.successText.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(entity.getAndroidAction())) {
                viewholder.actionButton.setVisibility(View.INVISIBLE);
            } else {
                viewholder.actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            viewholder.actionButton.setVisibility(View.INVISIBLE);
            viewholder.successText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProgressTaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the six child views looked up once per inflated row.
     */
    class ProgressTaskViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView descText;
        TextView actionButton;
        TextView successText;
        ProgressBar progressBar;
        TextView progressText;

        public ProgressTaskViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_levelprogress_task);
            descText = (TextView) itemView.findViewById(R.id.tv_item_levelprogress_task);
            actionButton = (TextView) itemView.findViewById(R.id.btn_item_levelprogress_task);
            successText = (TextView) itemView.findViewById(R.id.tv_success_item_levelprogress_task);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_item_levelprogress_task);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress_item_levelprogress_task);
        }
    }


}
