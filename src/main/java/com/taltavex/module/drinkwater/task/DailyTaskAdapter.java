/*
 * Adapter for the daily-task rows of a RecyclerView. Each row shows a task's job name, its award
 * name and one action button whose label, background and enabled state come from the task's job
 * status and apply status. The RecyclerView overrides only forward to buildHolder, which inflates
 * a row, and bindHolder, which fills it. DailyTaskViewHolder caches its view lookups, so a
 * recycled row is not searched again. The task list is handed to the base adapter with setData,
 * and replaceTasks and appendTasks change it in place before redrawing the whole list.
 */
package com.taltavex.module.drinkwater.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.DailyTaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTaskAdapter extends BaseRecyclerAdapter {

    private LayoutInflater inflater3;
    /**
     * This is either the list passed to the constructor itself or a new empty list, so it is never
     * null after construction; because it is mutated in place, a caller-supplied list is changed
     * too.
     */
    private List<DailyTaskEntity> tasks;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a DailyTaskViewHolder whatever the view
        // type.
        bindHolder((DailyTaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    public DailyTaskAdapter(Context context, List data) {
        super(context, data);
        inflater3 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(data!=null){
            tasks = data;
        }else{
            tasks = new ArrayList<>();
        }
        setData(tasks);
    }


    public void replaceTasks(List<DailyTaskEntity> newTasks) {
        // A null or empty list is ignored: the current rows stay and no redraw happens, so the
        // list cannot be cleared through this method.
        if (newTasks != null && newTasks.size() > 0) {
            tasks.clear();
            tasks.addAll(newTasks);
            notifyDataSetChanged();
        }
    }

    public void appendTasks(List<DailyTaskEntity> oldTasks) {
        if (oldTasks != null) {
            tasks.addAll(oldTasks);
        }
        // Redraws even when nothing was added, for example when the argument is null.
        notifyDataSetChanged();
    }

    public DailyTaskViewHolder buildHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved against it.
        View view = inflater3.inflate(R.layout.item_drink_dailytask, parent, false);
        return new DailyTaskViewHolder(view);
    }

    public void bindHolder(DailyTaskViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        TextView titleTxt = (TextView) viewHolder.findCachedView(R.id.task_dailytask_title);
        TextView rewardTxt = (TextView) viewHolder.findCachedView(R.id.task_dailytask_reward);
        Button fetchBtn = (Button) viewHolder.findCachedView(R.id.task_dailytask_btn);
        titleTxt.setText(tasks.get(position).getJobName());
        rewardTxt.setText(tasks.get(position).getAwardName());
        String str;
        // Job status 1 with apply status 1 gives "已领取", job status 1 with any other apply status
        // gives "领取", and any other job status gives "前往".
        if (tasks.get(position).getJobStatus() == 1 ) {
            if (tasks.get(position).getApplyStatus() ==1){
                str = "已领取";
            }else{
                str = "领取";
            }
        } else {
            str = "前往";
        }
        fetchBtn.setText(str);

        // Apply status alone decides the enabled state; for example, job status 0 with apply
        // status 1 shows "前往" but is disabled and uses the selector background.
        if (tasks.get(position).getApplyStatus() ==1) {
            fetchBtn.setBackground(context.getResources().getDrawable(R.drawable.selector_add_friend));
            fetchBtn.setEnabled(false);
        }else{
            fetchBtn.setEnabled(true);
            Drawable drawable;
            if (tasks.get(position).getJobStatus() == 1) {
                drawable = context.getResources().getDrawable(R.drawable.shape_item_drink_dailyget);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.shape_item_drink_dailyforward);
            }
            fetchBtn.setBackground(drawable);
        }
    }

    class DailyTaskViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        private Map<Integer, View> viewCache;

        public DailyTaskViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            viewCache = new HashMap<>();
        }

        public View findCachedView(int res) {
            View v;
            // The check uses containsKey rather than a null test, so an id that findViewById could
            // not find is stored as null and is not looked up again.
            if (viewCache.containsKey(res)) {
                v = viewCache.get(res);
            } else {
                v = rowView.findViewById(res);
                viewCache.put(res, v);
            }
            return v;
        }
    }
}
