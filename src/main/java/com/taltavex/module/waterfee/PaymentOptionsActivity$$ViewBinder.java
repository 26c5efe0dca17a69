/*
 * Wires the payment screen's views after the base binder's own bindings: it looks up the
 * payment-method layout and the pay button by id, stores them in the activity's fields, and sends
 * pay-button clicks to payOrderClick; unbind clears both fields.
 */
package com.taltavex.module.waterfee;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.module.paymethod.PayLayout;

public class PaymentOptionsActivity$$ViewBinder<T extends PaymentOptionsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.pay_options_layout, "field 'mPayLayout'");
    target.mPayLayout = (PayLayout) finder.castView(view, R.id.pay_options_layout, "field 'mPayLayout'");
    view = (View) finder.findRequiredView(source, R.id.pay_order_btn, "field 'payBtn' and method 'payOrderClick'");
    target.payBtn = (Button) finder.castView(view, R.id.pay_order_btn, "field 'payBtn'");
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap starts only one payOrderClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.payOrderClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPayLayout = null;
    target.payBtn = null;
  }
}
