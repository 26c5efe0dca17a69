/*
 * Passes each click on a cup view to CupPagerAdapter.onCupClick, which reads the page index from
 * the view's tag; create is the only way to build one.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

final class CupItemClickListener implements View.OnClickListener {
  private final CupPagerAdapter adapter;

  private CupItemClickListener(CupPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    adapter.onCupClick(view);
  }

  public static View.OnClickListener create(CupPagerAdapter adapter) {
    return new CupItemClickListener(adapter);
  }
}
