/*
 * Click listener that ActionBarFragment.initViews attaches to the right action bar item; each
 * click calls the fragment's onRightClick, which is empty unless a subclass overrides it.
 */
package com.taltavex.main;

import android.view.View;

final class FragmentRightListener
  implements View.OnClickListener
{
  private final ActionBarFragment fragment;

  private FragmentRightListener(ActionBarFragment fragment)
  {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ActionBarFragment fragment) { return new FragmentRightListener(fragment); } 
  private static View.OnClickListener newListener(ActionBarFragment fragment) { return new FragmentRightListener(fragment); } 
  public void onClick(View view) {
    fragment.onRightClick(view);
  }
}
