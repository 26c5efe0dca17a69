/*
 * Connects an ExchangeRecordActivity to its layout. bind runs the parent binder, then looks up
 * four required views: the pull-to-refresh list, the empty-state container, and that container's
 * image and text. Each view is cast to its field's type and stored on the target. unbind lets the
 * parent clean up first, then sets all four fields back to null, so the activity no longer holds
 * the views.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ExchangeRecordActivity$$ViewBinder<T extends ExchangeRecordActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.exchange_record_refresh_recycler, "field 'mRefreshRecyclerView'");
        target.mRefreshRecyclerView = finder.castView(view, R.id.exchange_record_refresh_recycler, "field 'mRefreshRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
        target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRefreshRecyclerView = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyText = null;
    }
}
