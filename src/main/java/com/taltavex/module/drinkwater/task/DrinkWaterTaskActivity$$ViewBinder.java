/*
 * Binds the drink-water task screen's views to the activity's fields and click handlers, after the
 * base binder has bound its own. bind looks up each id in source, casts it to the field's type and
 * attaches two debounced click listeners. The description strings name the field or method that
 * needs the view, and ButterKnife uses them in the error raised when a required view is missing.
 * unbind clears the same fields again.
 */
package com.taltavex.module.drinkwater.task;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class DrinkWaterTaskActivity$$ViewBinder<T extends com.taltavex.module.drinkwater.task.DrinkWaterTaskActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in the base activity are set before this
    // screen's fields.
    super.bind(finder, target, source);

    View view;
    // The action bar field is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.actionbar_custom, "field 'actionbar'");
    target.actionbar = view;
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_actionbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.drinkwater_task_radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.drinkwater_task_radiogroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.drinkwater_task_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.drinkwater_task_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.task_water_drop_text, "field 'waterDropText'");
    target.waterDropText = finder.castView(view, R.id.task_water_drop_text, "field 'waterDropText'");
    // This view is both stored in forwardLinear and used as the click target for taskForwardClick,
    // so its description names both.
    view = finder.findRequiredView(source, R.id.task_forward_linear, "field 'forwardLinear' and method 'taskForwardClick'");
    target.forwardLinear = finder.castView(view, R.id.task_forward_linear, "field 'forwardLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.taskForwardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.task_forward_text, "field 'forwardText'");
    target.forwardText = finder.castView(view, R.id.task_forward_text, "field 'forwardText'");
    view = finder.findRequiredView(source, R.id.task_forward_btn, "field 'forwardBtn'");
    target.forwardBtn = finder.castView(view, R.id.task_forward_btn, "field 'forwardBtn'");
    // The back button is not kept in any field. It only gets a click listener that calls
    // backClick.
    view = finder.findRequiredView(source, R.id.action_bar_left, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are cleared here. The click listeners stay attached to their views.
    super.unbind(target);

    target.actionbar = null;
    target.title = null;
    target.radioGroup = null;
    target.mViewPager = null;
    target.waterDropText = null;
    target.forwardLinear = null;
    target.forwardText = null;
    target.forwardBtn = null;
  }
}
