/*
 * Binds PaymentHistory's meter label, list and refresh row, and routes clicks on the refresh row
 * to refreshClick with repeat taps dropped. unbind clears the three fields after the parent
 * binder's unbind.
 */
package com.taltavex.module.waterfee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class PaymentHistory$$ViewBinder<T extends PaymentHistory> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.histroy_meter_meternick, "field 'meterNickText'");
    target.meterNickText = finder.castView(view, R.id.histroy_meter_meternick, "field 'meterNickText'");
    view = finder.findRequiredView(source, R.id.history_payment_recycler, "field 'paymentRecycler'");
    target.paymentRecycler = finder.castView(view, R.id.history_payment_recycler, "field 'paymentRecycler'");
    // The refresh row is both a field and a click target, so this one lookup serves both.
    view = finder.findRequiredView(source, R.id.history_refresh_layout, "field 'refreshLayout' and method 'refreshClick'");
    target.refreshLayout = finder.castView(view, R.id.history_refresh_layout, "field 'refreshLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.refreshClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears only the view fields; the click listener stays on the old view.
    target.meterNickText = null;
    target.paymentRecycler = null;
    target.refreshLayout = null;
  }
}
