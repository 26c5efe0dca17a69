/*
 * Popup that inflates the account detail layout as its content and passes meter data to the
 * AccountDetailLayout inside it. BasePopup drives it through the overridden hooks:
 * createContentView inflates and keeps the root view, and the other getters look up child views
 * inside that root.
 */
package com.taltavex.module.service.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.widget.popup.BasePopup;

public class AccountDetailPopup extends BasePopup {
    private View popView;
    private AccountDetailLayout detailLayout;

    public AccountDetailPopup(Activity act) {
        super(act);
        initDetailLayout();
    }

    /**
     * Finds the layout only if createContentView has already stored popView; otherwise
     * detailLayout stays null, and showMeter relies on it being set.
     */
    private void initDetailLayout() {
        if (popView != null) {
            detailLayout = (AccountDetailLayout)popView.findViewById(R.id.layout_account_detail);
        }
    }

    public void showMeter(int position, MeterListEntity meterEntity) {
        detailLayout.setMeterData(position, meterEntity);
    }

    @Override
    protected Animation createExitAnimation() {
        return null;
    }

    @Override
    public View getPopLayout() {
        return popView.findViewById(R.id.ll_pop_layout);
    }

    /** 创建进入动画 **/
    @Override
    public Animator createEnterAnimator() {
        return createAnimator(700);
    }

    @Override
    protected View getDismissView() {
        return popView.findViewById(R.id.rl_click_to_dismiss);
    }

    @Override
    public View createContentView() {
        this.popView = LayoutInflater.from(context).inflate(R.layout.account_detail_pop, null);
        return popView;
    }

}
