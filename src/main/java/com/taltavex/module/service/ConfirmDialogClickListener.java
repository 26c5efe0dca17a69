/*
 * Turns a dialog button click into a call on QuickConfirmPaymentActivity. The factory `of` wraps
 * one activity, and `onClick` passes the dialog and the clicked button index unchanged to its
 * `goBindBankCard` method.
 */
package com.taltavex.module.service;

import android.content.DialogInterface;

final class ConfirmDialogClickListener
        implements android.content.DialogInterface.OnClickListener {

    private final QuickConfirmPaymentActivity activity;

    private ConfirmDialogClickListener(QuickConfirmPaymentActivity target) {
        activity = target;
    }

    public static android.content.DialogInterface.OnClickListener of(QuickConfirmPaymentActivity confirmActivity) {
        return new ConfirmDialogClickListener(confirmActivity);
    }

    private static android.content.DialogInterface.OnClickListener create(QuickConfirmPaymentActivity confirmActivity) {
        return new ConfirmDialogClickListener(confirmActivity);
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.goBindBankCard(dialog, i);
    }
}
