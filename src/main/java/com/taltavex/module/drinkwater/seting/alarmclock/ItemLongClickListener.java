/*
 * Adapter long-press listener that keeps a reference to the alarm-clock fragment and passes each
 * long press, with the pressed row's view holder and position, to the fragment's onItemLongClick.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.support.v7.widget.RecyclerView;

import com.taltavex.adapter.BaseRecyclerAdapter;

final class ItemLongClickListener implements BaseRecyclerAdapter.OnItemLongClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    private ItemLongClickListener(DrinkWaterSetingAlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    public static BaseRecyclerAdapter.OnItemLongClickListener create(DrinkWaterSetingAlarmClockFragment fragment) {
        return new ItemLongClickListener(fragment);
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
        fragment.onItemLongClick(viewHolder, position);
    }
}
