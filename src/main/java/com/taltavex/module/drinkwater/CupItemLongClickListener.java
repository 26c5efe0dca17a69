/*
 * Passes each long press to CupPagerAdapter.onCupLongPress, together with the intake view captured
 * when the listener was created. The adapter reads the page index from the pressed view's tag, and
 * its return value decides whether the press is consumed.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

import com.taltavex.module.drinkwater.view.CupChoiceIntakeView;

final class CupItemLongClickListener implements View.OnLongClickListener {
  private final CupPagerAdapter adapter;
  private final CupChoiceIntakeView view;

  private CupItemLongClickListener(CupPagerAdapter adapter,CupChoiceIntakeView view) {
    this.adapter = adapter;
    this.view=view;
  }

  @Override
  public boolean onLongClick(View clickedView) {
    return adapter.onCupLongPress(view,clickedView);
  }

  public static View.OnLongClickListener create(CupPagerAdapter adapter,CupChoiceIntakeView view) {
    return new CupItemLongClickListener(adapter,view);
  }
}
