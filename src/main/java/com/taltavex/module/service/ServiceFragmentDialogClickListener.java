/*
 * Forwards a dialog button click to `ServiceFragment.onBindDialogConfirm`, passing the dialog and
 * button index unchanged. Outside this class, instances come only from the static factory `of`,
 * since the constructor is private. Each holds one fragment fixed at creation.
 */
package com.taltavex.module.service;

import android.content.DialogInterface;

final class ServiceFragmentDialogClickListener
        implements android.content.DialogInterface.OnClickListener {

    private final ServiceFragment fragment;

    private ServiceFragmentDialogClickListener(ServiceFragment target) {
        fragment = target;
    }

    public static android.content.DialogInterface.OnClickListener of(ServiceFragment serviceFragment) {
        return new ServiceFragmentDialogClickListener(serviceFragment);
    }

    private static android.content.DialogInterface.OnClickListener create(ServiceFragment serviceFragment) {
        return new ServiceFragmentDialogClickListener(serviceFragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        fragment.onBindDialogConfirm(dialog, i);
    }
}
