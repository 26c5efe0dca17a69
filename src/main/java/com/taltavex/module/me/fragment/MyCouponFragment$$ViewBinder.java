/*
 * Binds the coupon fragment's views to its fields by resource id and wires its two click handlers,
 * then clears those fields again on unbind. For each field, bind looks up the required view in the
 * source, casts it to the field's declared type and assigns it. The exchange and retry buttons
 * also get a debouncing listener that calls the matching fragment method. unbind nulls every field
 * that bind set, so the fragment must not touch these views between unbind and the next bind.
 */
package com.taltavex.module.me.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.widget.EditTextContent;

public class MyCouponFragment$$ViewBinder<T extends com.taltavex.module.me.fragment.MyCouponFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is missing from the layout,
        // and the description string names the field in that failure; castView converts the view
        // to the field's declared type.
        target.recycler_my_coupon = finder.castView((View) finder.findRequiredView(source, R.id.recycler_my_coupon, "field 'recycler_my_coupon'"), R.id.recycler_my_coupon, "field 'recycler_my_coupon'");
        target.et_coupon_input_code = finder.castView((View) finder.findRequiredView(source, R.id.et_coupon_input_code, "field 'et_coupon_input_code'"), R.id.et_coupon_input_code, "field 'et_coupon_input_code'");
        View view;
        // The looked-up view is kept in a local so one lookup serves both the field assignment and
        // the click listener.
        view = (View) finder.findRequiredView(source, R.id.btn_coupon_exchange, "field 'btn_coupon_exchange' and method 'onClickExchange'");
        target.btn_coupon_exchange = finder.castView(view, R.id.btn_coupon_exchange, "field 'btn_coupon_exchange'");
        // DebouncingOnClickListener ignores taps that come in too quickly after one it has just
        // handled, so a double tap starts only one exchange request.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClickExchange();
            }
        });
        ;
        target.ll_coupon_header = finder.castView((View) finder.findRequiredView(source, R.id.ll_coupon_header, "field 'll_coupon_header'"), R.id.ll_coupon_header, "field 'll_coupon_header'");
        target.rl_coupon_empty = finder.castView((View) finder.findRequiredView(source, R.id.rl_coupon_empty, "field 'rl_coupon_empty'"), R.id.rl_coupon_empty, "field 'rl_coupon_empty'");
        target.iv_empty = finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'"), R.id.iv_empty, "field 'iv_empty'");
        target.tv_empty = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'"), R.id.tv_empty, "field 'tv_empty'");
        target.layout_base_neterror = finder.castView((View) finder.findRequiredView(source, R.id.layout_base_neterror, "field 'layout_base_neterror'"), R.id.layout_base_neterror, "field 'layout_base_neterror'");
        view = (View) finder.findRequiredView(source, R.id.btn_base_neterror_retry, "field 'btn_base_neterror_retry' and method 'onClickNetError'");
        target.btn_base_neterror_retry = finder.castView(view, R.id.btn_base_neterror_retry, "field 'btn_base_neterror_retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClickNetError();
            }
        });
        ;
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners stay on the views and
        // are released with them.
        target.recycler_my_coupon = null;
        target.et_coupon_input_code = null;
        target.btn_coupon_exchange = null;
        target.ll_coupon_header = null;
        target.rl_coupon_empty = null;
        target.iv_empty = null;
        target.tv_empty = null;
        target.layout_base_neterror = null;
        target.btn_base_neterror_retry = null;
    }

}
