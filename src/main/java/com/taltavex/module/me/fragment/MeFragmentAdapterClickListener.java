/*
 * Forwards each grid item click, with all four arguments unchanged, to MeFragment.onGridItemClick.
 * The private constructor means instances come only from create, which keeps the fragment
 * reference for as long as the listener is attached.
 */
package com.taltavex.module.me.fragment;

import android.view.View;
import android.widget.AdapterView;

final class MeFragmentAdapterClickListener implements AdapterView.OnItemClickListener {
  private final MeFragment fragment;

  private MeFragmentAdapterClickListener(MeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView playerView, View view, int position, long id) {
    fragment.onGridItemClick(playerView, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(MeFragment fragment) {
    return new MeFragmentAdapterClickListener(fragment);
  }
}
