/*
 * Binds WaterPurseRechargeActivity's preset list and amount field from required views by id after
 * the base binder has run, and nulls both fields in unbind. It wires no click handlers; the
 * recharge button is routed to the activity's own onClick.
 */
package com.taltavex.module.purse;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class WaterPurseRechargeActivity$$ViewBinder<T extends WaterPurseRechargeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.purse_recharge_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.purse_recharge_recycler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.et_purse_recharge_money, "field 'moneyEdit'");
        target.moneyEdit = finder.castView(view, R.id.et_purse_recharge_money, "field 'moneyEdit'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRecyclerView = null;
        target.moneyEdit = null;
    }
}
