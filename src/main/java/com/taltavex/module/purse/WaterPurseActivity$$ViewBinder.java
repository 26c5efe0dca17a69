/*
 * Connects WaterPurseActivity's annotated fields to views found in the source by id, after the
 * base binder has done its own binding. It also wires three click areas to the activity's handler
 * methods. Each lookup is required, so a missing id makes the bind fail with a message naming the
 * field or method. Clicks go through ButterKnife's DebouncingOnClickListener, which drops a second
 * click that arrives right after the first. unbind clears the fields again but leaves the click
 * listeners on the views.
 */
package com.taltavex.module.purse;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class WaterPurseActivity$$ViewBinder<T extends WaterPurseActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // castView converts the found view to the field's declared type and reports the id and
        // field name if the types do not match.
        view = finder.findRequiredView(source, R.id.water_purse_refresh_recycler, "field 'water_purse_refresh_recycler'");
        target.water_purse_refresh_recycler = finder.castView(view, R.id.water_purse_refresh_recycler, "field 'water_purse_refresh_recycler'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
        target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.tv_purse_balance, "field 'tv_purse_balance'");
        target.tv_purse_balance = finder.castView(view, R.id.tv_purse_balance, "field 'tv_purse_balance'");

        // Same required lookup, but the view is used only as a click target, so nothing is stored
        // on the activity.
        view = finder.findRequiredView(source, R.id.tv_waterpurse_shangchegn, "method 'startShangChengClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.startShangChengClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_waterpurse_jiaofei, "method 'startJiaoFeiClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.startJiaoFeiClick();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_waterpurse_chongzhi, "method 'startChongZhiClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.startChongZhiClick();
            }
        });
    }

    /**
     * Runs the base unbind first, then nulls each bound field so the activity keeps no references
     * to the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.water_purse_refresh_recycler = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyText = null;
        target.tv_purse_balance = null;
    }
}
