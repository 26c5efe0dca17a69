/*
 * Binds WaterPursePayMentOptionsActivity after the base binder, wiring the required pay button to
 * its pay method through a debouncing click listener. No fields are bound here.
 */
package com.taltavex.module.purse;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class WaterPursePayMentOptionsActivity$$ViewBinder<T extends WaterPursePayMentOptionsActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btn_waterpurse_pay, "method 'pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.pay();
            }
        });
    }

    /**
     * Only delegates to the base class, since bind stores nothing on the activity.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
