/*
 * Forwards a view click to MeFragment.onMedalMoreClick. Instances are made only through create,
 * which ties each listener to one fragment.
 */
package com.taltavex.module.me.fragment;

import android.view.View;

final class MeFragmentViewClickListener implements View.OnClickListener {
  private final MeFragment fragment;

  private MeFragmentViewClickListener(MeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.onMedalMoreClick(v);
  }

  public static View.OnClickListener create(MeFragment fragment) {
    return new MeFragmentViewClickListener(fragment);
  }
}
