/*
 * Click listener that closes a DrinkwaterTopPopup through its package-private dismissPopup;
 * instances come only from create, since the constructor is private.
 */
package com.taltavex.module.drinkwater.popup;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{
    private final DrinkwaterTopPopup owner;
    private DismissClickListener(DrinkwaterTopPopup owner){
        this.owner=owner;
    }

    public static View.OnClickListener create(DrinkwaterTopPopup owner){
        return new DismissClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        this.owner.dismissPopup(v);
    }
}
