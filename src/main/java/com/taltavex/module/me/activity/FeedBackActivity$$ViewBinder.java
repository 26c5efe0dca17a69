/*
 * Connects FeedBackActivity to its layout. bind first lets the base binder attach its views, then
 * looks up the feedback input and the pull-to-refresh list by id and casts each into the
 * activity's field. Taps on the commit button go to feedCommitClick through a debouncing listener
 * that drops rapid repeat taps. unbind clears the two fields after the base unbind; the click
 * listener stays on its view.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class FeedBackActivity$$ViewBinder<T extends com.taltavex.module.me.activity.FeedBackActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with a message naming the field if this id is absent, so the
        // layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.feed_back_edit, "field 'feedBackEdit'");
        target.feedBackEdit = finder.castView(view, R.id.feed_back_edit, "field 'feedBackEdit'");
        view = finder.findRequiredView(source, R.id.feed_back_recycler, "field 'mRefreshRecyclerView'");
        target.mRefreshRecyclerView = finder.castView(view, R.id.feed_back_recycler, "field 'mRefreshRecyclerView'");
        view = finder.findRequiredView(source, R.id.feed_back_commit, "method 'feedCommitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feedCommitClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.feedBackEdit = null;
        target.mRefreshRecyclerView = null;
    }
}
