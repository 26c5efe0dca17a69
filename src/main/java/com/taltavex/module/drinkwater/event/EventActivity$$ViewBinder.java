/*
 * Binds EventActivity's empty-state views and its event list: after the base binder fills its own
 * fields, each id is looked up in source, cast to the field's type and stored on the target.
 * unbind clears the same four fields in the same order.
 */
package com.taltavex.module.drinkwater.event;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class EventActivity$$ViewBinder<T extends EventActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name goes into that failure message. rl_empty is a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.recyclerview_event, "field 'recyclerview_event'");
    target.recyclerview_event = finder.castView(view, R.id.recyclerview_event, "field 'recyclerview_event'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first, mirroring bind, and then this class drops its own four
    // references.
    super.unbind(target);

    target.rl_empty = null;
    target.iv_empty = null;
    target.tv_empty = null;
    target.recyclerview_event = null;
  }
}
