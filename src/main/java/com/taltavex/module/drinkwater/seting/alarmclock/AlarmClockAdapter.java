/*
 * Binds a list of user alarm entities to rows that show the alarm time on a custom switch, the
 * intake amount in ml and an icon chosen by alarm type. Each bind attaches a new switch listener
 * that carries the row's position and holder, so a toggle goes back through the adapter to the
 * hosting fragment's setAlarmOpen. The adapter can also report whether any alarm it holds already
 * uses a given HHMM time.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.view.CustomSwitchView;

import java.util.List;

public class AlarmClockAdapter extends BaseRecyclerAdapter<UserAlarmClockEntity, AlarmClockAdapter.AlarmClockViewHolder> {
    /**
     * Stored as the base type but cast to DrinkWaterSetingAlarmClockFragment on a switch click, so
     * a click throws ClassCastException if the adapter was built with any other fragment.
     */
    private ActionBarFragment fragment;

    //闹钟布局
    class AlarmClockViewHolder extends RecyclerView.ViewHolder {
        TextView intakeText;
        ImageView iconView;
        CustomSwitchView switchView;

        /**
         * Looks up the three row views once per inflated row, so later binds reuse them without
         * searching the layout again.
         */
        public AlarmClockViewHolder(View itemView) {
            super(itemView);
            switchView = (CustomSwitchView) itemView.findViewById(R.id.switch_item_drinkwater_alarmclock);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_drinkwater_alarmclock);
            intakeText = (TextView) itemView.findViewById(R.id.tv_item_drinkwater_alarmclock);
        }
    }

    public AlarmClockAdapter(ActionBarFragment fragment, List<UserAlarmClockEntity> data) {
        super(fragment.getContext(), data);
        this.fragment = fragment;
    }

    @Override
    public AlarmClockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AlarmClockViewHolder viewHolder, int position) {
        bindAlarmItem(viewHolder, position);
    }

    public AlarmClockViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_drinkwater_alarmclock, parent, false);
        return new AlarmClockViewHolder(view);
    }

    public void bindAlarmItem(AlarmClockViewHolder viewHolder, int position) {
        // Lets the base adapter do its own binding first, then fills the row from the entity at
        // this position.
        super.onBindViewHolder(viewHolder, position);
        UserAlarmClockEntity clock = data.get(position);
        viewHolder.switchView.setText(clock.getIosAlarmtime());
        viewHolder.intakeText.setText(clock.getAlarmintake() + "ml");
        // Only the exact string "1" counts as on; null or any other value shows the switch off.
        boolean isOpen = TextUtils.equals("1", clock.getIsopen());
        viewHolder.switchView.setCheck(isOpen);
        // Rows are recycled, so each branch sets the icon's visibility explicitly; a type outside
        // these five leaves the icon as the previous binding left it.
        switch (clock.getAlarmtype()) {
            case AlarmClockUtils.TYPE_NONE:
                //不是三餐和睡眠间隔提醒，图标不显示
                viewHolder.iconView.setVisibility(View.INVISIBLE);
                break;
            case AlarmClockUtils.TYPE_MORNING:
                //早上
                viewHolder.iconView.setImageResource(R.mipmap.icon_drinkwater_alarm_morning);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                break;
            case AlarmClockUtils.TYPE_LUNCH:
                //中午
                viewHolder.iconView.setImageResource(R.mipmap.icon_drinkwater_alarm_lunch);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                break;
            case AlarmClockUtils.TYPE_DINNER:
                //晚上
                viewHolder.iconView.setImageResource(R.mipmap.icon_drinkwater_alarm_dinner);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                break;
            case AlarmClockUtils.TYPE_SLEEP:
                //睡前
                viewHolder.iconView.setImageResource(R.mipmap.icon_drinkwater_alarm_sleep);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                break;
        }
        // A new listener is made on every bind with the current position and holder, so a recycled
        // row never reports the position it showed before.
        viewHolder.switchView.setOnSwitchClickListener(SwitchClickListener.create(this, position, viewHolder));
    }

    /**
     * Reads the switch's on state when the click arrives and passes it, with the row position, to
     * the fragment.
     */
    final void onSwitchClicked(int position, AlarmClockViewHolder viewHolder, View v) {
        ((DrinkWaterSetingAlarmClockFragment) fragment).setAlarmOpen(position, viewHolder.switchView.isSwitchOn());
    }

    /**
     * Scans the held entities in order and compares HHMM integer times; returns true at the first
     * match, and false for an empty list or when nothing matches.
     */
    public boolean hasAlarmAtTime(int alarmtime) {
        for (UserAlarmClockEntity entity : getData()) {
            if (entity.getAlarmtime() == alarmtime)
                return true;
        }
        return false;
    }
}
