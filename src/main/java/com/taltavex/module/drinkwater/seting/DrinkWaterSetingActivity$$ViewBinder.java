/*
 * Binds the settings activity's radio group and view pager from the inflated views after the base
 * binder has run, and sends clicks on the left icon to leftClick. unbind clears the two fields
 * again.
 */
package com.taltavex.module.drinkwater.seting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class  DrinkWaterSetingActivity$$ViewBinder<T extends DrinkWaterSetingActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the target in ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.radiogroup_drinkwater_seting, "field 'radiogroup_drinkwater_seting'");
    target.radiogroup_drinkwater_seting = finder.castView(view, R.id.radiogroup_drinkwater_seting, "field 'radiogroup_drinkwater_seting'");
    view = finder.findRequiredView(source, R.id.viewpager_drinkwater_seting, "field 'viewpager_drinkwater_seting'");
    target.viewpager_drinkwater_seting = finder.castView(view, R.id.viewpager_drinkwater_seting, "field 'viewpager_drinkwater_seting'");
    view = finder.findRequiredView(source, R.id.iv_drinkwater_seting_left, "method 'leftClick'");
    // ButterKnife's debouncing listener drops a tap that arrives before the previous one has been
    // handled, so a quick burst of taps does not run leftClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.leftClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the two view fields are nulled here. The click listener set in bind stays on the view.
    target.radiogroup_drinkwater_seting = null;
    target.viewpager_drinkwater_seting = null;
  }
}
