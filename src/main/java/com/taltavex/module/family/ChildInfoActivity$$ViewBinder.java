/*
 * Connects ChildInfoActivity to its layout: after the parent binder has bound its own fields, the
 * bar chart view is looked up and stored in barChart, and unbind clears that field after the
 * parent's cleanup.
 */
package com.taltavex.module.family;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class ChildInfoActivity$$ViewBinder<T extends com.taltavex.module.family.ChildInfoActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.barchart_child_info, "field 'barChart'");
        target.barChart = finder.castView(view, R.id.barchart_child_info, "field 'barChart'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.barChart = null;
    }
}
