/*
 * Binds WaterNavigationActivity's views for ButterKnife. `bind` finds each required view by id and
 * stores it in the matching field. It also gives the info panel a debounced click that calls
 * `pointClick`. `unbind` runs the base unbind and then nulls all five fields. Because
 * `findRequiredView` fails when an id is missing from the inflated layout, every id used here must
 * be present in that layout.
 */
package com.taltavex.module.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class WaterNavigationActivity$$ViewBinder<T extends WaterNavigationActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.mapview_waternavigation, "field 'mapview_waternavigation'");
        target.mapview_waternavigation = finder.castView(view, R.id.mapview_waternavigation, "field 'mapview_waternavigation'");
        view = finder.findRequiredView(source, R.id.layout_waternavigation_info, "field 'layout_waternavigation_info' and method 'pointClick'");
        // The info panel is stored as a plain View, so no cast is needed.
        target.layout_waternavigation_info = view;
        // Debounced, so a quick double tap on the panel calls `pointClick` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pointClick();
            }
        });
        // These three text views get no listeners; the activity's marker click handler fills them.
        target.tv_name_waternavigation = finder.castView((View) finder.findRequiredView(source, R.id.tv_name_waternavigation, "field 'tv_name_waternavigation'"), R.id.tv_name_waternavigation, "field 'tv_name_waternavigation'");
        target.tv_address_waternavigation = finder.castView((View) finder.findRequiredView(source, R.id.tv_address_waternavigation, "field 'tv_address_waternavigation'"), R.id.tv_address_waternavigation, "field 'tv_address_waternavigation'");
        target.tv_tel_waternavigation = finder.castView((View) finder.findRequiredView(source, R.id.tv_tel_waternavigation, "field 'tv_tel_waternavigation'"), R.id.tv_tel_waternavigation, "field 'tv_tel_waternavigation'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // After this, the fields are null, so the activity must not use these views once unbound.
        target.mapview_waternavigation = null;
        target.layout_waternavigation_info = null;
        target.tv_name_waternavigation = null;
        target.tv_address_waternavigation = null;
        target.tv_tel_waternavigation = null;
    }
}
