/*
 * Binds the meter-edit screen's eight views to the activity's fields after the base binder's own
 * bindings, and sends clicks on the area label and the update button to areaClick and updateClick.
 * findRequiredView fails if an id is missing from the layout, and each castView checks the view's
 * type. unbind nulls every field bound here.
 */
package com.taltavex.module.waterfee;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class UpdateWatermeterActivity$$ViewBinder<T extends UpdateWatermeterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The area label is both a stored field and a click target, so one lookup serves both, and its
    // listener is attached before the view variable is reused.
    view = (View) finder.findRequiredView(source, R.id.area_name_of_watermeter, "field 'areaName' and method 'areaClick'");
    target.areaName = (TextView) finder.castView(view, R.id.area_name_of_watermeter, "field 'areaName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.areaClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'phone'");
    target.phone = (EditTextContent) finder.castView(view, R.id.et_phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.et_username, "field 'username'");
    target.username = (TextView) finder.castView(view, R.id.et_username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.et_meternumber, "field 'meternumber'");
    target.meternumber = (TextView) finder.castView(view, R.id.et_meternumber, "field 'meternumber'");
    view = (View) finder.findRequiredView(source, R.id.et_useradress, "field 'meteraddress'");
    target.meteraddress = (TextView) finder.castView(view, R.id.et_useradress, "field 'meteraddress'");
    view = (View) finder.findRequiredView(source, R.id.et_meternick, "field 'meternick'");
    target.meternick = (EditTextContent) finder.castView(view, R.id.et_meternick, "field 'meternick'");
    view = (View) finder.findRequiredView(source, R.id.checkbox_meter_alert, "field 'alert'");
    target.alert = (CheckBox) finder.castView(view, R.id.checkbox_meter_alert, "field 'alert'");
    view = (View) finder.findRequiredView(source, R.id.btn_update, "field 'updateButton' and method 'updateClick'");
    target.updateButton = (Button) finder.castView(view, R.id.btn_update, "field 'updateButton'");
    // Debounced so that a burst of taps on update starts only one updateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.updateClick();
      }
    });
  }

  /**
   * Runs the base unbind first, then clears only the fields this subclass set.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.areaName = null;
    target.phone = null;
    target.username = null;
    target.meternumber = null;
    target.meteraddress = null;
    target.meternick = null;
    target.alert = null;
    target.updateButton = null;
  }
}
