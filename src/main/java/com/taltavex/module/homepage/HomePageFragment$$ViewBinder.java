/*
 * Binds HomePageFragment's web view, progress bar and refresh overlay to their layout views.
 * Clicks on the action bar's left text item and right icon are routed to addressClick and
 * newsClick through debouncing listeners. Unbind nulls the three fields but leaves the click
 * listeners in place.
 */
package com.taltavex.module.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class HomePageFragment$$ViewBinder<T extends com.taltavex.module.homepage.HomePageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.pb_progress, "field 'progressbar'");
        view = finder.findRequiredView(source, R.id.rl_refresh, "field 'rl_refresh'");
        // No cast is needed here because rl_refresh is declared as a plain View.
        target.rl_refresh = view;
        view = finder.findRequiredView(source, R.id.action_bar_tvitem_left, "method 'addressClick'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a burst of rapid taps starts the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addressClick();
            }
        });
        view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "method 'newsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newsClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.progressbar = null;
        target.rl_refresh = null;
    }
}
