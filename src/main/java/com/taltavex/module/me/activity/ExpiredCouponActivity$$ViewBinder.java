/*
 * Connects an ExpiredCouponActivity to its layout. bind runs the parent binder, then looks up four
 * required views: the pull-to-refresh list, the empty-state container, and that container's image
 * and text. Each view is cast to its field's type and stored on the target. unbind lets the parent
 * clean up first, then sets all four fields back to null.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ExpiredCouponActivity$$ViewBinder<T extends ExpiredCouponActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
        target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
        target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.recycler = null;
        target.rl_empty = null;
        target.iv_empty = null;
        target.tv_empty = null;
    }
}
