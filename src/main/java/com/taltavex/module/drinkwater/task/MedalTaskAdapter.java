/*
 * Binds a list of medal tasks into recycler rows: a medal image, the requirement text, a
 * "process/target" label with a percentage bar, and an action button. The button's label,
 * background and enabled state come from the medal status, award status, receive status and
 * whether an Android forward action is set. The constructor keeps the given list itself, without
 * copying it, and passes that same list to setData. replaceData and appendData then change this
 * list in place and notify the adapter. Each view holder caches its child lookups by id.
 */
package com.taltavex.module.drinkwater.task;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MedalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对勋章每日任务的Adapter
 */
public class MedalTaskAdapter extends BaseRecyclerAdapter {
    /**
     * Taken from the context's layout inflater service; used for every row.
     */
    private LayoutInflater inflater4;
    /**
     * The caller's list object when one is given, so outside changes to it show up here.
     */
    private List<MedalEntity> medals;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MedalViewHolder instances.
        bindItem((MedalViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MedalTaskAdapter(Context context, List list) {
        super(context, list);
        inflater4 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list is replaced by an empty one, so later clear and addAll calls have a list to
        // work on.
        if (list != null) {
            this.medals = list;
        } else {
            this.medals = new ArrayList<>();
        }
        setData(medals);
    }

    /**
     * Null or empty input is ignored without a notify, so this method cannot clear the rows.
     */
    public void replaceData(List<MedalEntity> medalEntities) {
        if (medalEntities != null && medalEntities.size() > 0) {
            medals.clear();
            medals.addAll(medalEntities);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike replaceData, this notifies even when the input is null.
     */
    public void appendData(List<MedalEntity> medalEntities) {
        if (medalEntities != null) {
            medals.addAll(medalEntities);
        }
        notifyDataSetChanged();
    }

    public MedalViewHolder inflateViewHolder(ViewGroup parent, int position) {
        View view = inflater4.inflate(R.layout.item_drink_medaltask, parent, false);
        return new MedalViewHolder(view);
    }

    public void bindItem(MedalViewHolder holder, int position) {
        // The base binding runs before the row's own views are filled.
        super.onBindViewHolder(holder, position);
        SimpleDraweeView sdMedal = (SimpleDraweeView) holder.findCachedView(R.id.task_medaltask_medalImg);
        TextView tvContent = (TextView) holder.findCachedView(R.id.task_medaltaskk_content);
        final Button btnAction = (Button) holder.findCachedView(R.id.task_medaltask_btn);
        TextView tvProgress = (TextView) holder.findCachedView(R.id.task_medaltask_progress);
        ProgressBar pbProgress = (ProgressBar) holder.findCachedView(R.id.task_medaltask_progressbar);
        sdMedal.setImageURI(Uri.parse(medals.get(position).getMedalPic()));
        tvContent.setText(medals.get(position).getMedalRequired());
        tvProgress.setText(medals.get(position).getProcess() + "/" + medals.get(position).getTarget());
        // Percentage of target reached. For example, process 3 with target 4 gives 3.0 × 100 / 4 =
        // 75. The division is done in floating point, so a zero target raises no exception, and
        // the check below sets the result to 0.
        int progress = (int) (Double.valueOf(medals.get(position).getProcess()) *100/ medals.get(position).getTarget());
        if (medals.get(position).getTarget() == 0) {
            progress = 0;
        }
        pbProgress.setProgress(progress);
        // Achieved medals show "claimed" (已领取) once awarded and "claim" (领取) otherwise; all others
        // show "go" (前往).
        btnAction.setText(medals.get(position).getMedalStatus() == 1 ? medals.get(position).getAwardStatus()==1?"已领取":"领取" : "前往");
        // Rows are recycled, so a button disabled for an earlier item must be enabled again here.
        btnAction.setEnabled(true);
        // Without a forward action, the label also depends on receiveStatus. A received but
        // unachieved medal reads "in progress" (进行中), and an unreceived one reads "go".
        if (TextUtils.isEmpty(medals.get(position).getAndroidForwardAction())) {
            btnAction.setText(medals.get(position).getReceiveStatus() == 1 ? medals.get(position).getMedalStatus() == 1 ? medals.get(position).getAwardStatus()==1?"已领取":"领取" : "进行中" : "前往");
        }
        // An awarded medal always gets the selector_add_friend background and cannot be tapped,
        // whatever its other statuses.
        if (medals.get(position).getAwardStatus()==1){
            btnAction.setBackground(context.getResources().getDrawable(R.drawable.selector_add_friend));
            btnAction.setEnabled(false);
        }else{
            btnAction.setBackground(medals.get(position).getMedalStatus() == 1 ? context.getResources().getDrawable(R.drawable.shape_item_drink_dailyget) : context.getResources().getDrawable(R.drawable.shape_item_drink_dailyforward));
            // A received, unachieved medal with no forward action has nowhere to go, so its button
            // is disabled as well.
            if (TextUtils.isEmpty(medals.get(position).getAndroidForwardAction()) && medals.get(position).getReceiveStatus() == 1 && medals.get(position).getMedalStatus() != 1) {
                btnAction.setBackground(context.getResources().getDrawable(R.drawable.selector_add_friend));
                btnAction.setEnabled(false);
            }
        }
    }

    class MedalViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private Map<Integer, View> viewCache;

        public MedalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewCache = new HashMap<>();
        }

        /**
         * Looks up each id once per row view and then reuses the result; a null lookup result is
         * cached too.
         */
        public View findCachedView(int id) {
            View mView;
            if (viewCache.containsKey(id)) {
                mView = viewCache.get(id);
            } else {
                mView = rootView.findViewById(id);
                viewCache.put(id, mView);
            }
            return mView;
        }
    }
}
