/*
 * Rx callback that receives the storage permission result and forwards it, with the stored
 * activity and version entity, to DialogUtils.startUpdateService.
 */
package com.taltavex.utils;

import com.taltavex.entity.AppVersionEntity;
import com.taltavex.main.BaseActivity;

import rx.functions.Action1;

final class UpdatePermissionAction implements Action1 {

    private final BaseActivity activity;
    private final AppVersionEntity entity;

    private UpdatePermissionAction(BaseActivity activity, AppVersionEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static Action1 create(BaseActivity activity, AppVersionEntity entity) {
        return new UpdatePermissionAction(activity, entity);
    }

    @Override
    public void call(Object o) {
        // The emitted item is cast to Boolean; true starts the update service, false shows a
        // toast.
        DialogUtils.startUpdateService(activity, entity, (Boolean) o);
    }
}
