/*
 * Connects the four views that WaterPurficationFragment declares to views in its layout, found by
 * id. bind looks up each required view and casts it to the field's type, and the field name in
 * each message identifies any lookup that fails. unbind clears all four fields so the fragment no
 * longer refers to views after teardown.
 */
package com.taltavex.module.waterpurification;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.view.X5WebView;

public class WaterPurficationFragment$$ViewBinder<T extends WaterPurficationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.frame_layout, "field 'mFrameLayout'");
        target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.frame_layout, "field 'mFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (X5WebView) finder.castView(view, R.id.webView, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.pb_progress, "field 'progressbar'");
        target.progressbar = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'progressbar'");
        // rl_refresh is declared as a plain View, so it is assigned without a cast.
        view = (View) finder.findRequiredView(source, R.id.rl_refresh, "field 'rl_refresh'");
        target.rl_refresh = view;
    }

    @Override
    public void unbind(T target) {
        target.mFrameLayout = null;
        target.webView = null;
        target.progressbar = null;
        target.rl_refresh = null;
    }
}
