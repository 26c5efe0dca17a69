/*
 * Switch listener created on each row bind; it carries the adapter, the row's position and its
 * holder, and on click calls the adapter's onSwitchClicked, which reads the switch state from the
 * holder.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {
    private final AlarmClockAdapter adapter;

    private final int position;

    /**
     * Kept so the adapter can read this row's switch state rather than depend on the clicked view
     * alone.
     */
    private final AlarmClockAdapter.AlarmClockViewHolder viewHolder;

    private SwitchClickListener(AlarmClockAdapter adapter, int position, AlarmClockAdapter.AlarmClockViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public static View.OnClickListener create(AlarmClockAdapter adapter, int position, AlarmClockAdapter.AlarmClockViewHolder viewHolder) {
        return new SwitchClickListener(adapter, position, viewHolder);
    }

    @Override
    public void onClick(View view) {
        adapter.onSwitchClicked(position, viewHolder, view);
    }
}
