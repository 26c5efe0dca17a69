/*
 * Connects the settings icon in the activity's layout to onClickSetting. The debouncing listener
 * drops taps that come too close together, so quick repeated taps do not start the settings screen
 * twice. unbind only defers to the parent binder because this binder stores no fields.
 */
package com.taltavex.module.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class SyClearInfoActivity$$ViewBinder<T extends SyClearInfoActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_sy_clear_setting, "method 'onClickSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickSetting();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
