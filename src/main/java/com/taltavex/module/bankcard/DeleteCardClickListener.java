/*
 * A dialog button listener that passes the click, together with the card position captured when it
 * was created, to BankCardListActivity.onUnbindConfirmed. The activity then decides what each
 * button does.
 */
package com.taltavex.module.bankcard;

import android.content.DialogInterface;

final class DeleteCardClickListener implements DialogInterface.OnClickListener {
    private final BankCardListActivity activity;
    private final int position;

    private DeleteCardClickListener(BankCardListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Callers use this factory because the constructor is private. Each call gives a listener tied
     * to one list position.
     */
    public static DialogInterface.OnClickListener create(BankCardListActivity activity, int position) {
        return new DeleteCardClickListener(activity, position);
    }

    private static DialogInterface.OnClickListener newListener(BankCardListActivity activity, int position) {
        return new DeleteCardClickListener(activity, position);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onUnbindConfirmed(position, dialog, which);
    }
}
