/*
 * Binds the payment success screen's six display fields by id, after the parent binder's fields.
 * It also hooks the back-to-home button to the activity's onClickBackHome. unbind clears only the
 * six fields, because the button is never stored in a field.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class PaySuccess$$ViewBinder<T extends com.taltavex.module.shoppingmall.PaySuccess> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws an exception naming the field when the id is missing, so each of
        // these fields is non-null once bind returns.
        view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
        target.tv_pay_money = finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
        view = finder.findRequiredView(source, R.id.tv_pay_shuidi, "field 'tv_pay_shuidi'");
        target.tv_pay_shuidi = finder.castView(view, R.id.tv_pay_shuidi, "field 'tv_pay_shuidi'");
        view = finder.findRequiredView(source, R.id.tv_pay_receipt_name, "field 'tv_pay_receipt_name'");
        target.tv_pay_receipt_name = finder.castView(view, R.id.tv_pay_receipt_name, "field 'tv_pay_receipt_name'");
        view = finder.findRequiredView(source, R.id.tv_pay_receipt_mobile, "field 'tv_pay_receipt_mobile'");
        target.tv_pay_receipt_mobile = finder.castView(view, R.id.tv_pay_receipt_mobile, "field 'tv_pay_receipt_mobile'");
        view = finder.findRequiredView(source, R.id.tv_pay_receipt_addr, "field 'tv_pay_receipt_addr'");
        target.tv_pay_receipt_addr = finder.castView(view, R.id.tv_pay_receipt_addr, "field 'tv_pay_receipt_addr'");
        view = finder.findRequiredView(source, R.id.rl_pay_shuidi, "field 'rl_pay_shuidi'");
        target.rl_pay_shuidi = finder.castView(view, R.id.rl_pay_shuidi, "field 'rl_pay_shuidi'");
        // The description names the method rather than a field, because this view is used only to
        // attach a click listener.
        view = finder.findRequiredView(source, R.id.btn_mall_back_to_home, "method 'onClickBackHome'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClickBackHome();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // The button's listener is not removed here; only the field references are cleared.
        target.tv_pay_money = null;
        target.tv_pay_shuidi = null;
        target.tv_pay_receipt_name = null;
        target.tv_pay_receipt_mobile = null;
        target.tv_pay_receipt_addr = null;
        target.rl_pay_shuidi = null;
    }
}
