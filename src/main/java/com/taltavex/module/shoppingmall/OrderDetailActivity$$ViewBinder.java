/*
 * Wires OrderDetailActivity's view fields and its two button click handlers to views found in a
 * layout source, and clears those fields again on unbind. bind first lets the BaseActivity binder
 * do its own binding, then looks up each view by resource id, casts it to the field's declared
 * type and stores it straight on the target. unbind also delegates to the base binder first, then
 * nulls every field that bind set here. Both methods work on the same target instance, so unbind
 * is meant to follow a bind on that activity.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * T is bounded by OrderDetailActivity so the binder can also serve subclasses; it writes the
 * activity's fields directly, so those fields must not be private.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // Runs before the fields below so that everything the BaseActivity binder sets is already
        // in place when this class's fields are filled.
        super.bind(finder, target, source);
        // castView converts the found view to the field's type, tv_order_NO's TextView here, and
        // reuses the description string if that conversion fails.
        target.tv_order_NO = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_detail_NO, "field 'tv_order_NO'"), R.id.tv_order_detail_NO, "field 'tv_order_NO'");

        target.tv_order_staus = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_detail_staus, "field 'tv_order_staus'"), R.id.tv_order_detail_staus, "field 'tv_order_staus'");

        target.ll_settle_addr = finder.castView((View) finder.findRequiredView(source, R.id.ll_settle_addr, "field 'll_settle_addr'"), R.id.ll_settle_addr, "field 'll_settle_addr'");

        target.tv_receive_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_name, "field 'tv_receive_name'"), R.id.tv_receive_name, "field 'tv_receive_name'");

        target.tv_receive_mobile = finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_mobile, "field 'tv_receive_mobile'"), R.id.tv_receive_mobile, "field 'tv_receive_mobile'");

        target.tv_receive_address = finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_address, "field 'tv_receive_address'"), R.id.tv_receive_address, "field 'tv_receive_address'");

        target.iv_add_addr = finder.castView((View) finder.findRequiredView(source, R.id.iv_add_addr, "field 'iv_add_addr'"), R.id.iv_add_addr, "field 'iv_add_addr'");

        target.rl_shuidi_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_shuidi_sum, "field 'rl_shuidi_sum'"), R.id.rl_shuidi_sum, "field 'rl_shuidi_sum'");

        target.tv_shuidi_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_shuidi_sum, "field 'tv_shuidi_sum'"), R.id.tv_shuidi_sum, "field 'tv_shuidi_sum'");

        target.rl_money_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_money_sum, "field 'rl_money_sum'"), R.id.rl_money_sum, "field 'rl_money_sum'");

        target.tv_money_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_money_sum, "field 'tv_money_sum'"), R.id.tv_money_sum, "field 'tv_money_sum'");

        target.tv_freight_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_freight_sum, "field 'tv_freight_sum'"), R.id.tv_freight_sum, "field 'tv_freight_sum'");

        target.tv_coupon_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_sum, "field 'tv_coupon_sum'"), R.id.tv_coupon_sum, "field 'tv_coupon_sum'");

        target.rl_coupon_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_coupon_sum, "field 'rl_coupon_sum'"), R.id.rl_coupon_sum, "field 'rl_coupon_sum'");

        // No castView call is made because the field is declared as a plain View, so the found
        // view can be assigned as is.
        target.view_line_shuidi = (View) finder.findRequiredView(source, R.id.view_line_shuidi, "field 'view_line_shuidi'");

        target.tv_order_detail_shuidi = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_detail_shuidi, "field 'tv_order_detail_shuidi'"), R.id.tv_order_detail_shuidi, "field 'tv_order_detail_shuidi'");

        target.tv_order_detail_money = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_detail_money, "field 'tv_order_detail_money'"), R.id.tv_order_detail_money, "field 'tv_order_detail_money'");

        target.tv_order_detail_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_detail_time, "field 'tv_order_detail_time'"), R.id.tv_order_detail_time, "field 'tv_order_detail_time'");

        target.tv_order_money = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'"), R.id.tv_order_money, "field 'tv_order_money'");

        target.tv_order_shuidi = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_shuidi, "field 'tv_order_shuidi'"), R.id.tv_order_shuidi, "field 'tv_order_shuidi'");

        // The two buttons need both a field assignment and a click listener, so each is first held
        // in this shared local before being used twice.
        View view;

        // The description names both the field and the handler method, so a missing id reports
        // both of them in the error.
        view = (View) finder.findRequiredView(source, R.id.btn_order_detail_right, "field 'btn_order_detail_right' and method 'onClickButtonRight'");

        target.btn_order_detail_right = finder.castView(view, R.id.btn_order_detail_right, "field 'btn_order_detail_right'");

        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
        // itself after a click, so a fast double tap reaches onClickButtonRight once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is final so the anonymous listener can capture it; the activity method
                // decides what to do from the button's current label.
                target.onClickButtonRight();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_order_detail_left, "field 'btn_order_detail_left' and method 'onClickButtonLeft'");

        target.btn_order_detail_left = finder.castView(view, R.id.btn_order_detail_left, "field 'btn_order_detail_left'");

        // Same debouncing as the right button; this listener always leads to onClickButtonLeft.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickButtonLeft();
            }
        });

        // The fields below follow the same find-then-cast pattern; apart from the two buttons, no
        // field depends on another having been bound first.
        target.elv_order_detail = finder.castView((View) finder.findRequiredView(source, R.id.elv_order_detail, "field 'elv_order_detail'"), R.id.elv_order_detail, "field 'elv_order_detail'");

        target.layout_mall_fee = finder.castView((View) finder.findRequiredView(source, R.id.layout_mall_fee, "field 'layout_mall_fee'"), R.id.layout_mall_fee, "field 'layout_mall_fee'");

        target.layout_cleaner_fee = finder.castView((View) finder.findRequiredView(source, R.id.layout_cleaner_fee, "field 'layout_cleaner_fee'"), R.id.layout_cleaner_fee, "field 'layout_cleaner_fee'");

        target.tv_setup_fee = finder.castView((View) finder.findRequiredView(source, R.id.tv_setup_fee, "field 'tv_setup_fee'"), R.id.tv_setup_fee, "field 'tv_setup_fee'");

        target.tv_use_fee = finder.castView((View) finder.findRequiredView(source, R.id.tv_use_fee, "field 'tv_use_fee'"), R.id.tv_use_fee, "field 'tv_use_fee'");

        target.tv_use_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_use_time, "field 'tv_use_time'"), R.id.tv_use_time, "field 'tv_use_time'");

        target.rl_recommend_discount = finder.castView((View) finder.findRequiredView(source, R.id.rl_recommend_discount, "field 'rl_recommend_discount'"), R.id.rl_recommend_discount, "field 'rl_recommend_discount'");

        target.tv_recommend_discount = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_discount, "field 'tv_recommend_discount'"), R.id.tv_recommend_discount, "field 'tv_recommend_discount'");
    }

    /**
     * Mirrors bind: the base binder clears its fields first, then every field this class set is
     * reset to null.
     */
    @Override
    public void unbind(T target) {

        super.unbind(target);

        // Nulling the fields drops the activity's references to the views. The click listeners set
        // in bind are not removed here and stay attached to the button views.
        target.tv_order_NO = null;

        target.tv_order_staus = null;

        target.ll_settle_addr = null;

        target.tv_receive_name = null;

        target.tv_receive_mobile = null;

        target.tv_receive_address = null;

        target.iv_add_addr = null;

        target.rl_shuidi_sum = null;

        target.tv_shuidi_sum = null;

        target.rl_money_sum = null;

        target.tv_money_sum = null;

        target.tv_freight_sum = null;

        target.tv_coupon_sum = null;

        target.rl_coupon_sum = null;

        target.view_line_shuidi = null;

        target.tv_order_detail_shuidi = null;

        target.tv_order_detail_money = null;

        target.tv_order_detail_time = null;

        target.tv_order_money = null;

        target.tv_order_shuidi = null;

        target.btn_order_detail_right = null;

        target.btn_order_detail_left = null;

        target.elv_order_detail = null;

        target.layout_mall_fee = null;

        target.layout_cleaner_fee = null;

        target.tv_setup_fee = null;

        target.tv_use_fee = null;

        target.tv_use_time = null;

        target.rl_recommend_discount = null;

        target.tv_recommend_discount = null;
    }
}
