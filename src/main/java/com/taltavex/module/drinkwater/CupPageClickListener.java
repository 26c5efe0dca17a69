/*
 * Sends each click on a cup page's main layout to CupPagerAdapter.onPageClick, which reports the
 * index stored in that view's tag.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

final class CupPageClickListener implements View.OnClickListener {
  private final CupPagerAdapter adapter;

  private CupPageClickListener(CupPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    adapter.onPageClick(view);
  }

  public static View.OnClickListener create(CupPagerAdapter adapter) {
    return new CupPageClickListener(adapter);
  }
}
