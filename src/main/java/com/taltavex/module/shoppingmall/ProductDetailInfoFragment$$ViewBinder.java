/*
 * Connects ProductDetailInfoFragment to its inflated layout. bind looks up each required view by
 * id in the source, casts it to the field's type and stores it on the target. It then wires the
 * add and reduce quantity icons to the fragment's click handlers. unbind releases the stored view
 * references so the fragment stops holding on to the old layout. bind must run after the layout
 * exists and before the fragment reads any bound field. unbind only clears the fields and leaves
 * the click listeners on the views.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

/**
 * T is bounded by the fragment, so one binder serves the fragment and any subclass that inherits
 * these package-visible fields.
 */
public class ProductDetailInfoFragment$$ViewBinder<T extends ProductDetailInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up a required view and then casts it to the declared field type. The
   * quoted text is the description ButterKnife puts in its failure message when the id is missing
   * from source or the view does not fit the field type. Eighteen fields are filled in layout
   * order before the two click handlers are attached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_product_detail_pics, "field 'vp_product_detail_pics'");
    target.vp_product_detail_pics = finder.castView(view, R.id.vp_product_detail_pics, "field 'vp_product_detail_pics'");
    view = finder.findRequiredView(source, R.id.tv_product_pic_num, "field 'tv_product_pic_num'");
    target.tv_product_pic_num = finder.castView(view, R.id.tv_product_pic_num, "field 'tv_product_pic_num'");
    view = finder.findRequiredView(source, R.id.tv_product_desc, "field 'tv_product_desc'");
    target.tv_product_desc = finder.castView(view, R.id.tv_product_desc, "field 'tv_product_desc'");
    view = finder.findRequiredView(source, R.id.tv_product_limited, "field 'tv_product_limited'");
    target.tv_product_limited = finder.castView(view, R.id.tv_product_limited, "field 'tv_product_limited'");
    view = finder.findRequiredView(source, R.id.rl_mall_price_money, "field 'rl_mall_price_money'");
    target.rl_mall_price_money = finder.castView(view, R.id.rl_mall_price_money, "field 'rl_mall_price_money'");
    view = finder.findRequiredView(source, R.id.rl_mall_price_shuidi, "field 'rl_mall_price_shuidi'");
    target.rl_mall_price_shuidi = finder.castView(view, R.id.rl_mall_price_shuidi, "field 'rl_mall_price_shuidi'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'tv_product_price'");
    target.tv_product_price = finder.castView(view, R.id.tv_product_price, "field 'tv_product_price'");
    view = finder.findRequiredView(source, R.id.tv_detail_shuidi_num, "field 'tv_detail_shuidi_num'");
    target.tv_detail_shuidi_num = finder.castView(view, R.id.tv_detail_shuidi_num, "field 'tv_detail_shuidi_num'");
    view = finder.findRequiredView(source, R.id.tv_product_price_original, "field 'tv_product_price_original'");
    target.tv_product_price_original = finder.castView(view, R.id.tv_product_price_original, "field 'tv_product_price_original'");
    view = finder.findRequiredView(source, R.id.tv_own_shuidi_num, "field 'tv_own_shuidi_num'");
    target.tv_own_shuidi_num = finder.castView(view, R.id.tv_own_shuidi_num, "field 'tv_own_shuidi_num'");
    view = finder.findRequiredView(source, R.id.tv_product_stock_num, "field 'tv_product_stock_num'");
    target.tv_product_stock_num = finder.castView(view, R.id.tv_product_stock_num, "field 'tv_product_stock_num'");
    view = finder.findRequiredView(source, R.id.rl_postage, "field 'rl_postage'");
    target.rl_postage = finder.castView(view, R.id.rl_postage, "field 'rl_postage'");
    view = finder.findRequiredView(source, R.id.tv_detail_postage, "field 'tv_detail_postage'");
    target.tv_detail_postage = finder.castView(view, R.id.tv_detail_postage, "field 'tv_detail_postage'");
    view = finder.findRequiredView(source, R.id.tv_detail_purchase_num, "field 'tv_detail_purchase_num'");
    target.tv_detail_purchase_num = finder.castView(view, R.id.tv_detail_purchase_num, "field 'tv_detail_purchase_num'");
    view = finder.findRequiredView(source, R.id.rg_mall_pay, "field 'rg_mall_pay'");
    target.rg_mall_pay = finder.castView(view, R.id.rg_mall_pay, "field 'rg_mall_pay'");
    view = finder.findRequiredView(source, R.id.rb_detail_cash, "field 'rb_detail_cash'");
    target.rb_detail_cash = finder.castView(view, R.id.rb_detail_cash, "field 'rb_detail_cash'");
    view = finder.findRequiredView(source, R.id.rb_detail_both, "field 'rb_detail_both'");
    target.rb_detail_both = finder.castView(view, R.id.rb_detail_both, "field 'rb_detail_both'");
    view = finder.findRequiredView(source, R.id.rb_detail_shuidi, "field 'rb_detail_shuidi'");
    target.rb_detail_shuidi = finder.castView(view, R.id.rb_detail_shuidi, "field 'rb_detail_shuidi'");
    // The add and reduce icons have no field, so only their click listeners keep a reference.
    // DebouncingOnClickListener filters taps that arrive in quick succession, so one burst of taps
    // does not change the quantity several times.
    view = finder.findRequiredView(source, R.id.iv_detail_purchase_num_add, "method 'onClickAddPurchaseNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickAddPurchaseNum();
      }
    });
    // Same pattern for the reduce icon; the floor of one item is enforced in
    // onClickReducePurchaseNum, not here.
    view = finder.findRequiredView(source, R.id.iv_detail_purchase_num_reduce, "method 'onClickReducePurchaseNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickReducePurchaseNum();
      }
    });
  }

  /**
   * Nulls exactly the eighteen fields that bind assigned, in the same order. The fragment must not
   * read any of them again until bind runs, or it will hit null references.
   */
  @Override public void unbind(T target) {
    target.vp_product_detail_pics = null;
    target.tv_product_pic_num = null;
    target.tv_product_desc = null;
    target.tv_product_limited = null;
    target.rl_mall_price_money = null;
    target.rl_mall_price_shuidi = null;
    target.tv_product_price = null;
    target.tv_detail_shuidi_num = null;
    target.tv_product_price_original = null;
    target.tv_own_shuidi_num = null;
    target.tv_product_stock_num = null;
    target.rl_postage = null;
    target.tv_detail_postage = null;
    target.tv_detail_purchase_num = null;
    target.rg_mall_pay = null;
    target.rb_detail_cash = null;
    target.rb_detail_both = null;
    target.rb_detail_shuidi = null;
  }
}
