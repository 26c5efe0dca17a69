/*
 * Forwards an AdapterView item click to `ServiceFragment.onFunctionItemClick`, passing the parent,
 * clicked view, position and row id unchanged. Outside this class, instances come only from the
 * static factory `of`, since the constructor is private. Each holds one fragment fixed at
 * creation.
 */
package com.taltavex.module.service;

import android.view.View;
import android.widget.AdapterView;

final class ServiceFragmentItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    private final ServiceFragment fragment;

    private ServiceFragmentItemClickListener(ServiceFragment target) {
        fragment = target;
    }

    public static android.widget.AdapterView.OnItemClickListener of(ServiceFragment serviceFragment) {
        return new ServiceFragmentItemClickListener(serviceFragment);
    }

    private static android.widget.AdapterView.OnItemClickListener create(ServiceFragment serviceFragment) {
        return new ServiceFragmentItemClickListener(serviceFragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long l) {
        fragment.onFunctionItemClick(parent, view, i, l);
    }
}
