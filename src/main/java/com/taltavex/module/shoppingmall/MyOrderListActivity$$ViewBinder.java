/*
 * Fills the order list screen's four view fields from the inflated layout by id. It first lets the
 * parent binder bind the fields that BaseActivity declares, and unbind clears all four fields
 * again.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class MyOrderListActivity$$ViewBinder<T extends com.taltavex.module.shoppingmall.MyOrderListActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws an exception naming the field when the id is not in the layout,
        // so a missing view stops binding instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.recycler_order_list, "field 'recycler_order_list'");
        target.recycler_order_list = finder.castView(view, R.id.recycler_order_list, "field 'recycler_order_list'");
        view = finder.findRequiredView(source, R.id.rl_order_empty, "field 'rl_order_empty'");
        target.rl_order_empty = finder.castView(view, R.id.rl_order_empty, "field 'rl_order_empty'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
        target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
        target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // After unbind these fields are null, which is why the activity's request callbacks check
        // recycler_order_list before touching any view.
        target.recycler_order_list = null;
        target.rl_order_empty = null;
        target.iv_empty = null;
        target.tv_empty = null;
    }
}
