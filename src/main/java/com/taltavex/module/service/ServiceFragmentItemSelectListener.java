/*
 * Handles item clicks, not selections: it implements OnItemClickListener and forwards the parent,
 * view, position and row id unchanged to `ServiceFragment.onGuideItemClick`. Outside this class,
 * instances come only from `of`, as the constructor is private. Each holds one fragment fixed at
 * creation.
 */
package com.taltavex.module.service;

import android.view.View;
import android.widget.AdapterView;

final class ServiceFragmentItemSelectListener
        implements android.widget.AdapterView.OnItemClickListener {

    private final ServiceFragment fragment;

    private ServiceFragmentItemSelectListener(ServiceFragment target) {
        fragment = target;
    }

    public static android.widget.AdapterView.OnItemClickListener of(ServiceFragment serviceFragment) {
        return new ServiceFragmentItemSelectListener(serviceFragment);
    }

    private static android.widget.AdapterView.OnItemClickListener create(ServiceFragment serviceFragment) {
        return new ServiceFragmentItemSelectListener(serviceFragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long l) {
        fragment.onGuideItemClick(parent, view, i, l);
    }
}
