/*
 * Binds the views of the add-cup screen onto AddCaldevanCupActivity's fields, and releases them
 * again. bind first lets the base binder handle the inherited views, then looks up each id in
 * source, casts it to the field's widget type and assigns it. unbind clears the same nine fields
 * after the base binder has cleared its own.
 */
package com.taltavex.module.device;

import android.view.View;

import com.taltavex.R;

public class AddCaldevanCupActivity$$ViewBinder<T extends com.taltavex.module.device.AddCaldevanCupActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout without one of these ids fails here, with the
   * quoted field name in the message, rather than later with a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binder runs first, so the fields declared in BaseActivity are set before this
    // screen's own fields.
    super.bind(finder, target, source);

    // The two id arguments on each line serve different steps: the inner call locates the view and
    // the outer castView converts it to the declared widget type, reporting the field name if the
    // view is of a different class.
    target.iv_add_cup = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add_cup, "field 'iv_add_cup'"), R.id.iv_add_cup, "field 'iv_add_cup'");
    target.tv_scan_cup_result = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_scan_cup_result, "field 'tv_scan_cup_result'"), R.id.tv_scan_cup_result, "field 'tv_scan_cup_result'");
    target.ll_add_cup = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_add_cup, "field 'll_add_cup'"), R.id.ll_add_cup, "field 'll_add_cup'");
    target.ll_scan_result = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_scan_result, "field 'll_scan_result'"), R.id.ll_scan_result, "field 'll_scan_result'");
    target.btn_rescan = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_rescan, "field 'btn_rescan'"), R.id.btn_rescan, "field 'btn_rescan'");
    target.nick_name_Detector = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.nick_name_Detector, "field 'nick_name_Detector'"), R.id.nick_name_Detector, "field 'nick_name_Detector'");
    target.btn_insert = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_insert, "field 'btn_insert'"), R.id.btn_insert, "field 'btn_insert'");
    target.tv_scan_tip = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_scan_tip, "field 'tv_scan_tip'"), R.id.tv_scan_tip, "field 'tv_scan_tip'");
    target.iv_cup = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cup, "field 'iv_cup'"), R.id.iv_cup, "field 'iv_cup'");
  }

  /**
   * After this runs, the activity's null checks on iv_add_cup see null, so late scan callbacks
   * become no-ops.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the view hierarchy.
    target.iv_add_cup = null;
    target.tv_scan_cup_result = null;
    target.ll_add_cup = null;
    target.ll_scan_result = null;
    target.btn_rescan = null;
    target.nick_name_Detector = null;
    target.btn_insert = null;
    target.tv_scan_tip = null;
    target.iv_cup = null;
  }
}
