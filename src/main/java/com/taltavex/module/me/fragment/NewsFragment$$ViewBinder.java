/*
 * Copies the fragment's four views out of its inflated layout into the matching fields, using the
 * ids given in NewsFragment's @Bind annotations, and clears those fields again on unbind.
 */
package com.taltavex.module.me.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and castView
        // fits the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.mine_news_refresh_recycler, "field 'mRefreshRecyclerView'");
        target.mRefreshRecyclerView = finder.castView(view, R.id.mine_news_refresh_recycler, "field 'mRefreshRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
        target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    }

    @Override public void unbind(T target) {
        // Dropping these references lets the views be collected while the fragment object lives
        // on.
        target.mRefreshRecyclerView = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyText = null;
    }
}
