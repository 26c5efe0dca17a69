/*
 * Binds ManageWaterBaoActivity after the base binder. The bank logo, bank name, masked card
 * number, warning text, amount input and confirm button are looked up by id and cast into the
 * activity's fields. The confirm button also forwards debounced taps to sureClick, and the action
 * bar's right text forwards them to helpClick. unbind nulls all six fields after the base unbind
 * and leaves the listeners on their views.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ManageWaterBaoActivity$$ViewBinder<T extends com.taltavex.module.me.activity.ManageWaterBaoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup fails with a message naming the field if the id is absent, so binding stops at
    // the first missing view.
    view = finder.findRequiredView(source, R.id.manage_waterbao_banktype, "field 'banktypeText'");
    target.banktypeText = finder.castView(view, R.id.manage_waterbao_banktype, "field 'banktypeText'");
    view = finder.findRequiredView(source, R.id.manage_waterbao_banknum, "field 'banknumText'");
    target.banknumText = finder.castView(view, R.id.manage_waterbao_banknum, "field 'banknumText'");
    view = finder.findRequiredView(source, R.id.manage_waterbao_warning, "field 'warningText'");
    target.warningText = finder.castView(view, R.id.manage_waterbao_warning, "field 'warningText'");
    view = finder.findRequiredView(source, R.id.manage_waterbao_money, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.manage_waterbao_money, "field 'moneyText'");
    // btnSure is both stored and wired, so the activity can relabel it for withdrawals while taps
    // still reach sureClick.
    view = finder.findRequiredView(source, R.id.manage_waterbao_btnsure, "field 'btnSure' and method 'sureClick'");
    target.btnSure = finder.castView(view, R.id.manage_waterbao_btnsure, "field 'btnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.manage_waterbao_banklogo, "field 'banklogo'");
    target.banklogo = finder.castView(view, R.id.manage_waterbao_banklogo, "field 'banklogo'");
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'helpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.helpClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.banktypeText = null;
    target.banknumText = null;
    target.warningText = null;
    target.moneyText = null;
    target.btnSure = null;
    target.banklogo = null;
  }
}
