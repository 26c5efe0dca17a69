/*
 * ButterKnife view binder for PaymentRecordsActivity. The base binder runs first, then bind finds
 * five required views in source by id and casts each into the matching field of the target. unbind
 * calls the base unbind and then sets those same five fields to null, so the activity keeps no
 * view references afterward.
 */
package com.taltavex.module.service;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class PaymentRecordsActivity$$ViewBinder<T extends PaymentRecordsActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView puts the quoted field description into its error if the id is missing,
        // and castView checks the view against the field type.
        view = (View) finder.findRequiredView(source, R.id.payment_records_layout, "field 'topLayout'");
        target.topLayout = (CardView) finder.castView(view, R.id.payment_records_layout, "field 'topLayout'");
        view = (View) finder.findRequiredView(source, R.id.payment_records_recycler, "field 'mRefreshRecyclerView'");
        target.mRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.payment_records_recycler, "field 'mRefreshRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
        target.emptyLayout = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
        target.emptyImg = (ImageView) finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
        target.emptyText = (TextView) finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Setting these to null is what lets PaymentRecordsActivity's null check on
        // mRefreshRecyclerView detect an unbound activity.
        target.topLayout = null;
        target.mRefreshRecyclerView = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyText = null;
    }
}
