/*
 * Click listener that ActionBarFragment.initViews attaches to the left action bar item; each click
 * calls the fragment's onBackClick, which by default presses back in the hosting activity.
 */
package com.taltavex.main;

import android.view.View;

final class FragmentBackListener
  implements View.OnClickListener
{
  private final ActionBarFragment fragment;

  private FragmentBackListener(ActionBarFragment fragment)
  {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ActionBarFragment fragment) { return new FragmentBackListener(fragment); } 
  private static View.OnClickListener newListener(ActionBarFragment fragment) { return new FragmentBackListener(fragment); } 
  public void onClick(View view) {
    fragment.onBackClick(view);
  }
}
