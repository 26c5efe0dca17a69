/*
 * Edit callback tied to one plan fragment: each special factor edit reaches reapplySelectedPlan
 * with the adapter's needReapply flag unchanged.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

final class PlanSwitchListener implements SpecialFactorAdapter.SpecialFactorEditListener {

    private final DrinkwaterPlanFragment fragment;
    private PlanSwitchListener(DrinkwaterPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpecialFactorEdited(boolean needReapply) {
        fragment.reapplySelectedPlan(needReapply);
    }

    public static SpecialFactorAdapter.SpecialFactorEditListener create(DrinkwaterPlanFragment fragment) {
        return new PlanSwitchListener(fragment);
    }
}
