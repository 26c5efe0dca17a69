/*
 * Routes the retry button of an UpdateActivity dialog to onRetryClicked, passing the dialog and
 * button id through unchanged. The constructor is private, so instances come only from the of
 * factory.
 */
package com.taltavex.main;

import android.content.DialogInterface;

/**
 * Retry button of UpdateActivity's "network failed" dialog.
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The listener keeps a strong reference to the activity for as long as the dialog holds it.
     */
    private final UpdateActivity activity;

    private UpdateConfirmListener(UpdateActivity activity) {
        this.activity = activity;
    }

    static DialogInterface.OnClickListener of(UpdateActivity activity) {
        return new UpdateConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.onRetryClicked(dialog, id);
    }
}
