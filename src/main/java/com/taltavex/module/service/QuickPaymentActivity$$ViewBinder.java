/*
 * Binds QuickPaymentActivity's views for ButterKnife. `bind` finds each required view by resource
 * id, casts it and stores it in the activity's field. It then attaches listeners that call back
 * into the activity's handler methods. `unbind` nulls the same four fields. In both methods the
 * base binder runs first, before this class handles its own views.
 */
package com.taltavex.module.service;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class QuickPaymentActivity$$ViewBinder<T extends QuickPaymentActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // `findRequiredView` fails with the given description if the id is absent from the
        // inflated layout, so every id used here must exist in it.
        view = finder.findRequiredView(source, R.id.quick_payment_water_company, "field 'waterCompany' and method 'areaClick'");
        target.waterCompany = finder.castView(view, R.id.quick_payment_water_company, "field 'waterCompany'");
        // `DebouncingOnClickListener` drops a click that arrives right after another one, so a
        // quick double tap calls `areaClick` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.areaClick();
            }
        });
        target.username = finder.castView((View) finder.findRequiredView(source, R.id.quick_payment_username, "field 'username'"), R.id.quick_payment_username, "field 'username'");
        view = finder.findRequiredView(source, R.id.quick_payment_meterid, "field 'meterid' and method 'meterLayoutClick'");
        target.meterid = finder.castView(view, R.id.quick_payment_meterid, "field 'meterid'");
        // The touch result is whatever `meterLayoutClick` returns. Since that method returns
        // false, the touch is not consumed and the field still takes focus and input.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.meterLayoutClick();
            }
        });
        target.meterLayout = finder.castView((View) finder.findRequiredView(source, R.id.quick_payment_meterid_layout, "field 'meterLayout'"), R.id.quick_payment_meterid_layout, "field 'meterLayout'");


        // `btn_next` gets no field, only a debounced click wired to `nextClick`.
        view = finder.findRequiredView(source, R.id.btn_next, "method 'nextClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // `btn_next` is not cleared here because `bind` stores no field for it.
        target.waterCompany = null;
        target.username = null;
        target.meterid = null;
        target.meterLayout = null;

    }
}
