/*
 * Connects FriendSearchActivity's annotated fields and click handlers to views in its content
 * layout. bind runs the base binder first. For each view ID it then looks up a required view and
 * casts it into the matching field. For the clear, server-search and back views it also attaches a
 * click listener that calls the activity's handler. unbind runs the base unbind and then clears
 * the nine fields that bind set; the listeners stay on the views. bind must run after the layout
 * is set, because findRequiredView throws when an ID is absent.
 */
package com.taltavex.module.waterfriend;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class FriendSearchActivity$$ViewBinder<T extends com.taltavex.module.waterfriend.FriendSearchActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,
      final T target,
      Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string appears only in the error raised when the view is missing or has the
    // wrong type; it names the field so the failing binding can be found.
    view = finder.findRequiredView(source, R.id.friend_search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.friend_search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.friend_search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.friend_search_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.friend_search_recycler, "field 'friendSearchRecycler'");
    target.friendSearchRecycler = finder.castView(view, R.id.friend_search_recycler, "field 'friendSearchRecycler'");
    view = finder.findRequiredView(source, R.id.friend_recycler, "field 'friendRecycler'");
    target.friendRecycler = finder.castView(view, R.id.friend_recycler, "field 'friendRecycler'");
    view = finder.findRequiredView(source, R.id.friend_search_clear, "field 'searchClear' and method 'clearClick'");
    target.searchClear = finder.castView(view, R.id.friend_search_clear, "field 'searchClear'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a rapid double tap does not call clearClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.friend_search_onserver, "field 'searchOnServer' and method 'onServerClick'");
    target.searchOnServer = finder.castView(view, R.id.friend_search_onserver, "field 'searchOnServer'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onServerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    // Only a listener is set for the back view and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.water_friend_back, "method 'backClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backClick();
      }
    });
  }

  /**
   * Nulls the fields so the activity no longer holds its views; the base class clears its own
   * bindings first.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.searchEdit = null;
    target.searchContent = null;
    target.friendSearchRecycler = null;
    target.friendRecycler = null;
    target.searchClear = null;
    target.searchOnServer = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}
