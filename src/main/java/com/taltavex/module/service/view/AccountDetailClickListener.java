/*
 * Forwards every click to onPriceInfoClick of the AccountDetailLayout given to create; the
 * constructor is private, so create is the only way to build one.
 */
package com.taltavex.module.service.view;

import android.view.View;

final class AccountDetailClickListener implements View.OnClickListener {

  private final AccountDetailLayout layout;

  private AccountDetailClickListener(AccountDetailLayout layout) {
    this.layout = layout;
  }

  /** Factory method to create a new instance */
  public static View.OnClickListener create(AccountDetailLayout layout) {
    return new AccountDetailClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    this.layout.onPriceInfoClick(view);
  }
}
