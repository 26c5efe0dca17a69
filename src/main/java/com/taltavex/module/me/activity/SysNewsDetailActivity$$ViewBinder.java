/*
 * Binds the system message detail screen's title and content text views after the base binder has
 * run, and clears both fields again on unbind. Both lookups use findRequiredView, so a layout
 * without either id makes binding throw instead of leaving a field null.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class SysNewsDetailActivity$$ViewBinder<T extends com.taltavex.module.me.activity.SysNewsDetailActivity>
        extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.system_news_detail_title, "field 'title'");
        target.title = finder.castView(view, R.id.system_news_detail_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.system_news_detail_content, "field 'content'");
        target.content = finder.castView(view, R.id.system_news_detail_content, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the two fields bound above are cleared here; the base unbind has already run first.
        target.title = null;
        target.content = null;
    }
}
