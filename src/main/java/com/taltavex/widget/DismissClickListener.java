/*
 * Forwards a click on its view to the popup's onDismissClick, which closes the popup.
 */
package com.taltavex.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  private final CityChoicePopup popup;

  private DismissClickListener(CityChoicePopup popup) {
    this.popup = popup;
  }

  public static View.OnClickListener create(CityChoicePopup popup) {
    return new DismissClickListener(popup);
  }

  @Override public void onClick(View view) {
    popup.onDismissClick(view);
  }
}
