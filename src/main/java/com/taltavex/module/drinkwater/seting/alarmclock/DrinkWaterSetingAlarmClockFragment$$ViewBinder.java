/*
 * Looks up the fragment's required recycler view in the given source and stores it in the
 * fragment's field, and clears it again in unbind. There is no parent binder, so only this one
 * view is handled.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class  DrinkWaterSetingAlarmClockFragment$$ViewBinder<T extends DrinkWaterSetingAlarmClockFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_drinkwater_set_alarmclock, "field 'recyclerview_drinkwater_set_alarmclock'");
    target.recyclerview_drinkwater_set_alarmclock = finder.castView(view, R.id.recyclerview_drinkwater_set_alarmclock, "field 'recyclerview_drinkwater_set_alarmclock'");
  }

  @Override public void unbind(T target) {

    target.recyclerview_drinkwater_set_alarmclock = null;
  }
}
