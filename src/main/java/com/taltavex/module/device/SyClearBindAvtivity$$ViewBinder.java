/*
 * Connects the confirm button and the help icon to bindSyclear and howOpration after the base
 * binder runs. Both views are required, and no fields are bound, so unbind has nothing of its own
 * to clear.
 */
package com.taltavex.module.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * SyClearBindAvtivity的视图绑定
 */
public class SyClearBindAvtivity$$ViewBinder<T extends SyClearBindAvtivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_sybind_ok, "method 'bindSyclear'");
        // The debouncing listener drops clicks that come right after the first one, so a quick
        // double tap starts only one config attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindSyclear();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_how_opration, "method 'howOpration'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.howOpration();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
