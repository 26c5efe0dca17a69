/*
 * Connects MallCartActivity's annotated view fields and click handlers to views found in a given
 * source, and later clears those fields. bind lets the BaseActivity binder bind its own views
 * first. It then looks up each id, casts the view into the matching field and, for three views,
 * installs a listener that forwards clicks to a target method. unbind runs the parent's unbind and
 * then sets every field bound here back to null, so bind must run before any of these fields or
 * handlers is used.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class MallCartActivity$$ViewBinder<T extends com.taltavex.module.shoppingmall.MallCartActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Parent bindings go first, so views bound for BaseActivity are in place before this
        // activity's own.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description if the id is absent from source, so
        // every id used here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.elv_mall_cart, "field 'elv_mall_cart'");
        target.elv_mall_cart = finder.castView(view, R.id.elv_mall_cart, "field 'elv_mall_cart'");
        view = finder.findRequiredView(source, R.id.cb_cart_all, "field 'cb_cart_all' and method 'onClickCheckAll'");
        target.cb_cart_all = finder.castView(view, R.id.cb_cart_all, "field 'cb_cart_all'");
        // The debouncing listener drops clicks that follow too closely on one it has just handled,
        // so a rapid double tap reaches onClickCheckAll once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClickCheckAll();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_cart_settle_money, "field 'tv_cart_settle_money'");
        target.tv_cart_settle_money = finder.castView(view, R.id.tv_cart_settle_money, "field 'tv_cart_settle_money'");
        view = finder.findRequiredView(source, R.id.tv_cart_settle_shuidi, "field 'tv_cart_settle_shuidi'");
        target.tv_cart_settle_shuidi = finder.castView(view, R.id.tv_cart_settle_shuidi, "field 'tv_cart_settle_shuidi'");
        view = finder.findRequiredView(source, R.id.tv_cart_settle, "field 'tv_cart_settle' and method 'onClickSettle'");
        target.tv_cart_settle = finder.castView(view, R.id.tv_cart_settle, "field 'tv_cart_settle'");
        // Same debounced forwarding as above, here to onClickSettle.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClickSettle();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_cart_sum_money, "field 'rl_cart_sum_money'");
        target.rl_cart_sum_money = finder.castView(view, R.id.rl_cart_sum_money, "field 'rl_cart_sum_money'");
        view = finder.findRequiredView(source, R.id.rl_cart_sum_shuidi, "field 'rl_cart_sum_shuidi'");
        target.rl_cart_sum_shuidi = finder.castView(view, R.id.rl_cart_sum_shuidi, "field 'rl_cart_sum_shuidi'");
        view = finder.findRequiredView(source, R.id.rl_cart_empty, "field 'rl_cart_empty'");
        target.rl_cart_empty = finder.castView(view, R.id.rl_cart_empty, "field 'rl_cart_empty'");
        view = finder.findRequiredView(source, R.id.tv_cart_to_home, "field 'tv_cart_to_home' and method 'onToHome'");
        target.tv_cart_to_home = finder.castView(view, R.id.tv_cart_to_home, "field 'tv_cart_to_home'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onToHome();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_cart_content, "field 'll_cart_content'");
        target.ll_cart_content = finder.castView(view, R.id.ll_cart_content, "field 'll_cart_content'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops this target's references to the views; the click listeners set
        // in bind are not removed and stay on the views.
        target.elv_mall_cart = null;
        target.cb_cart_all = null;
        target.tv_cart_settle_money = null;
        target.tv_cart_settle_shuidi = null;
        target.tv_cart_settle = null;
        target.rl_cart_sum_money = null;
        target.rl_cart_sum_shuidi = null;
        target.rl_cart_empty = null;
        target.tv_cart_to_home = null;
        target.ll_cart_content = null;
    }
}
