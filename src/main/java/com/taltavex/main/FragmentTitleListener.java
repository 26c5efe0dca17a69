/*
 * Click listener that ActionBarFragment.initViews attaches to the whole action bar
 * (action_bar_custom); each click calls onTitleBarClick, which is empty unless a subclass
 * overrides it.
 */
package com.taltavex.main;

import android.view.View;

final class FragmentTitleListener
  implements View.OnClickListener
{
  private final ActionBarFragment fragment;

  private FragmentTitleListener(ActionBarFragment fragment)
  {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ActionBarFragment fragment) { return new FragmentTitleListener(fragment); } 
  private static View.OnClickListener newListener(ActionBarFragment fragment) { return new FragmentTitleListener(fragment); } 
  public void onClick(View view) {
    fragment.onTitleBarClick(view);
  }
}
