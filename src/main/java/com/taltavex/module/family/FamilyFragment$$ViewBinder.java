/*
 * Stores the button with id btn_child_info into FamilyFragment.btn_child_info on bind, failing if
 * that view is absent, and sets the field back to null on unbind.
 */
package com.taltavex.module.family;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class FamilyFragment$$ViewBinder<T extends com.taltavex.module.family.FamilyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_child_info, "field 'btn_child_info'");
        target.btn_child_info = finder.castView(view, R.id.btn_child_info, "field 'btn_child_info'");
    }

    @Override
    public void unbind(T target) {
        target.btn_child_info = null;
    }
}
