/*
 * Binds the details list screen's pull-to-refresh list, its action bar container and the three
 * parts of the empty-state view. It also routes taps on the action bar's right text item to
 * filterClick through a debounced listener. Every lookup is required, so a layout missing any of
 * the six ids makes bind throw. Unbind runs the base unbind first and then nulls the five stored
 * fields.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class WaterBaoDetailsActivity$$ViewBinder<T extends WaterBaoDetailsActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.waterbao_detail_refresh_recycler, "field 'mRefreshRecyclerView'");
        target.mRefreshRecyclerView = finder.castView(view, R.id.waterbao_detail_refresh_recycler, "field 'mRefreshRecyclerView'");
        // The action bar container is stored because the filter popup is anchored below it.
        view = finder.findRequiredView(source, R.id.action_bar_custom, "field 'actionbar'");
        target.actionbar = finder.castView(view, R.id.action_bar_custom, "field 'actionbar'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
        target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
        // Only a listener is attached here; the right text view itself is not stored on the
        // target.
        view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'filterClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.filterClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRefreshRecyclerView = null;
        target.actionbar = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyText = null;
    }
}
