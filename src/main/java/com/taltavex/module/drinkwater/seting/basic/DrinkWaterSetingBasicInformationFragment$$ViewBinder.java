/*
 * Connects DrinkWaterSetingBasicInformationFragment to its inflated layout: bind looks up each
 * view by resource id, stores the views the fragment keeps as fields, and attaches click listeners
 * that forward into the fragment's handler methods. The four time views are both stored and
 * clickable, and all four route to timeClick with the clicked view itself. The birthday, weight,
 * height, work and save layouts only receive listeners. unbind is meant to follow bind and clears
 * the stored fields, leaving the listeners on the views untouched.
 */
package com.taltavex.module.drinkwater.seting.basic;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltavex.R;

public class DrinkWaterSetingBasicInformationFragment$$ViewBinder<T extends DrinkWaterSetingBasicInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_root_userseting_basic, "field 'view_root_userseting_basic'");
    // Stored without a cast because the field is a plain View; the fragment later uses it as the
    // anchor when showing its picker popups.
    target.view_root_userseting_basic = view;
    view = finder.findRequiredView(source, R.id.radiobtn_women_dinkwater_seting_basic, "field 'radiobtn_women_dinkwater_seting_basic'");
    // castView checks the found view against the field's declared type, here RadioButton, so a
    // layout that uses another widget type for this id fails at this point.
    target.radiobtn_women_dinkwater_seting_basic = finder.castView(view, R.id.radiobtn_women_dinkwater_seting_basic, "field 'radiobtn_women_dinkwater_seting_basic'");
    view = finder.findRequiredView(source, R.id.radiobtn_man_dinkwater_seting_basic, "field 'radiobtn_man_dinkwater_seting_basic'");
    target.radiobtn_man_dinkwater_seting_basic = finder.castView(view, R.id.radiobtn_man_dinkwater_seting_basic, "field 'radiobtn_man_dinkwater_seting_basic'");
    view = finder.findRequiredView(source, R.id.tv_height_dinkwater_seting_basic, "field 'tv_height_dinkwater_seting_basic'");
    target.tv_height_dinkwater_seting_basic = finder.castView(view, R.id.tv_height_dinkwater_seting_basic, "field 'tv_height_dinkwater_seting_basic'");
    view = finder.findRequiredView(source, R.id.tv_weight_dinkwater_seting_basic, "field 'tv_weight_dinkwater_seting_basic'");
    target.tv_weight_dinkwater_seting_basic = finder.castView(view, R.id.tv_weight_dinkwater_seting_basic, "field 'tv_weight_dinkwater_seting_basic'");
    view = finder.findRequiredView(source, R.id.tv_birthday_dinkwater_seting_basic, "field 'tv_birthday_dinkwater_seting_basic'");
    target.tv_birthday_dinkwater_seting_basic = finder.castView(view, R.id.tv_birthday_dinkwater_seting_basic, "field 'tv_birthday_dinkwater_seting_basic'");
    view = finder.findRequiredView(source, R.id.tv_work_dinkwater_seting_basic, "field 'tv_work_dinkwater_seting_basic'");
    target.tv_work_dinkwater_seting_basic = finder.castView(view, R.id.tv_work_dinkwater_seting_basic, "field 'tv_work_dinkwater_seting_basic'");
    // This view is both a field and a click source, so the description names both, and the same
    // view reference is reused for setOnClickListener right after the field is set.
    view = finder.findRequiredView(source, R.id.tv_qic_dinkwater_seting_basic, "field 'tv_qic_dinkwater_seting_basic' and method 'timeClick'");
    target.tv_qic_dinkwater_seting_basic = finder.castView(view, R.id.tv_qic_dinkwater_seting_basic, "field 'tv_qic_dinkwater_seting_basic'");
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap opens a single time picker instead of two stacked dialogs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // castParam turns the clicked View into the TextView that timeClick expects; the method
          // names and argument positions only feed its error message. Passing the clicked view is
          // what lets one handler tell which of the four times to edit.
          target.timeClick(
            finder.<TextView>castParam(p0, "doClick", 0, "timeClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wuc_dinkwater_seting_basic, "field 'tv_wuc_dinkwater_seting_basic' and method 'timeClick'");
    target.tv_wuc_dinkwater_seting_basic = finder.castView(view, R.id.tv_wuc_dinkwater_seting_basic, "field 'tv_wuc_dinkwater_seting_basic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.timeClick(
            finder.<TextView>castParam(p0, "doClick", 0, "timeClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wanc_dinkwater_seting_basic, "field 'tv_wanc_dinkwater_seting_basic' and method 'timeClick'");
    target.tv_wanc_dinkwater_seting_basic = finder.castView(view, R.id.tv_wanc_dinkwater_seting_basic, "field 'tv_wanc_dinkwater_seting_basic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.timeClick(
            finder.<TextView>castParam(p0, "doClick", 0, "timeClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shuij_dinkwater_seting_basic, "field 'tv_shuij_dinkwater_seting_basic' and method 'timeClick'");
    target.tv_shuij_dinkwater_seting_basic = finder.castView(view, R.id.tv_shuij_dinkwater_seting_basic, "field 'tv_shuij_dinkwater_seting_basic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.timeClick(
            finder.<TextView>castParam(p0, "doClick", 0, "timeClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_basictarget_dinkwater_seting_basic, "field 'tv_basictarget_dinkwater_seting_basic'");
    target.tv_basictarget_dinkwater_seting_basic = finder.castView(view, R.id.tv_basictarget_dinkwater_seting_basic, "field 'tv_basictarget_dinkwater_seting_basic'");
    // Layouts bound only to a method get no field: the view is looked up just to attach the
    // listener, and these handlers take no argument.
    view = finder.findRequiredView(source, R.id.layout_birthday_dinkwater_seting_basic, "method 'choiceBirthdayClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.choiceBirthdayClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_weight_dinkwater_seting_basic, "method 'weightTextClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.weightTextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_height_dinkwater_seting_basic, "method 'heightTextClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.heightTextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_work_dinkwater_seting_basic, "method 'workTextClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.workTextClick();
        }
      });
    // Save is wired like the other layouts, so repeated fast taps on it are debounced as well.
    view = finder.findRequiredView(source, R.id.tv_btn_save_dinkwater_seting_basic, "method 'saveData'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.saveData();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.view_root_userseting_basic = null;
    target.radiobtn_women_dinkwater_seting_basic = null;
    target.radiobtn_man_dinkwater_seting_basic = null;
    target.tv_height_dinkwater_seting_basic = null;
    target.tv_weight_dinkwater_seting_basic = null;
    target.tv_birthday_dinkwater_seting_basic = null;
    target.tv_work_dinkwater_seting_basic = null;
    target.tv_qic_dinkwater_seting_basic = null;
    target.tv_wuc_dinkwater_seting_basic = null;
    target.tv_wanc_dinkwater_seting_basic = null;
    target.tv_shuij_dinkwater_seting_basic = null;
    target.tv_basictarget_dinkwater_seting_basic = null;
  }
}
