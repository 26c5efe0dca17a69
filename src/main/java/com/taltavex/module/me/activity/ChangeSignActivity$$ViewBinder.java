/*
 * Connects a ChangeSignActivity to its layout. bind first runs the parent binder, then looks up
 * the signature edit field and the action bar's right-hand text item. It stores the edit field on
 * the target and sends clicks on the item to saveClick. unbind runs the parent cleanup, then sets
 * the field back to null.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ChangeSignActivity$$ViewBinder<T extends ChangeSignActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.change_sign_edit, "field 'signEdit'");
        target.signEdit = finder.castView(view, R.id.change_sign_edit, "field 'signEdit'");
        view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'saveClick'");
        // A second tap in quick succession is ignored, so one burst of taps does not start several
        // save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.signEdit = null;
    }
}
