/*
 * Routes the exit button of an UpdateActivity dialog to onExitClicked, passing the dialog and
 * button id through unchanged. The constructor is private, so instances come only from the of
 * factory.
 */
package com.taltavex.main;

import android.content.DialogInterface;

/**
 * Exit button of UpdateActivity's "unpacking failed" dialog.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {

    /**
     * The listener keeps a strong reference to the activity for as long as the dialog holds it.
     */
    private final UpdateActivity activity;

    private UpdateCancelListener(UpdateActivity activity) {
        this.activity = activity;
    }

    static DialogInterface.OnClickListener of(UpdateActivity activity) {
        return new UpdateCancelListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.onExitClicked(dialog, id);
    }
}
