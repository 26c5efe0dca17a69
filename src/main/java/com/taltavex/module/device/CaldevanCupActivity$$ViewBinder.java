/*
 * Binds the activity's drink-record list view into its field after the base binder has bound its
 * own views, and clears that field on unbind so the activity no longer holds the view.
 */
package com.taltavex.module.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * CaldevanCupActivity的视图绑定
 */
public class CaldevanCupActivity$$ViewBinder<T extends CaldevanCupActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is missing from the layout, so after bind this field
        // is never left null.
        view = (View) finder.findRequiredView(source, R.id.recycler_moikit_drink, "field 'recycler_moikit_drink'");
        target.recycler_moikit_drink = (RecyclerView) finder.castView(view, R.id.recycler_moikit_drink, "field 'recycler_moikit_drink'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recycler_moikit_drink = null;
    }
}
