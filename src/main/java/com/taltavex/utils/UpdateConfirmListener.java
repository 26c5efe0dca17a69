/*
 * Positive-button listener for the update dialog: it keeps the activity and version entity, and on
 * click calls DialogUtils.confirmUpdate, which dismisses the dialog and requests storage
 * permission before any download starts.
 */
package com.taltavex.utils;

import android.content.DialogInterface;

import com.taltavex.entity.AppVersionEntity;
import com.taltavex.main.BaseActivity;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    private final BaseActivity activity;
    private final AppVersionEntity entity;

    private UpdateConfirmListener(BaseActivity activity, AppVersionEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static DialogInterface.OnClickListener create(BaseActivity activity, AppVersionEntity entity) {
        return new UpdateConfirmListener(activity, entity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.confirmUpdate(activity, entity, dialogInterface, i);
    }
}
