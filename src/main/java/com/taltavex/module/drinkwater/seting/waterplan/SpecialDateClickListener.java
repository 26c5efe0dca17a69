/*
 * Click handler for a date row that captures the adapter, the row's holder and the factor entity,
 * then asks the adapter to open its date picker for them. A new one is made on every bind, so the
 * click targets the entity last bound to that row.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import android.view.View;

import com.taltavex.entity.WaterPlanSpecialFactorEntity;

final class SpecialDateClickListener implements View.OnClickListener {
    private final SpecialFactorAdapter adapter;
    private final SpecialFactorAdapter.DateViewHolder holder;
    private final WaterPlanSpecialFactorEntity entity;
    private SpecialDateClickListener(SpecialFactorAdapter adapter, SpecialFactorAdapter.DateViewHolder holder, WaterPlanSpecialFactorEntity entity) {
        this.adapter = adapter;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        adapter.showDatePicker(holder, entity, view);
    }

    public static View.OnClickListener create(SpecialFactorAdapter adapter, SpecialFactorAdapter.DateViewHolder holder, WaterPlanSpecialFactorEntity entity) {
        return new SpecialDateClickListener(adapter, holder, entity);
    }
}
