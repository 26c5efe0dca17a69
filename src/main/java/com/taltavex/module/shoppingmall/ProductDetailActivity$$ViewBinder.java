/*
 * Connects ProductDetailActivity's annotated view fields and click handlers to the inflated layout
 * through ButterKnife's Finder. bind first lets the base binder handle the inherited views. It
 * then looks up each required id and casts it into the matching field, and for the three clickable
 * ids it attaches a debounced listener that calls back into the activity. unbind reverses the
 * field assignments so the activity no longer holds those view references.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.view.SlideDetailsLayout;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The superclass call comes first so views declared for BaseActivity are bound before this
   * activity's own. Each findRequiredView puts its quoted description in the error it raises if
   * the id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.slide_detail_layout, "field 'mSlideDetailsLayout'");
    target.mSlideDetailsLayout = finder.castView(view, R.id.slide_detail_layout, "field 'mSlideDetailsLayout'");
    view = finder.findRequiredView(source, R.id.fl_product_info, "field 'fl_product_infl'");
    target.fl_product_infl = finder.castView(view, R.id.fl_product_info, "field 'fl_product_infl'");
    view = finder.findRequiredView(source, R.id.wv_product_detail, "field 'wv_product_detail'");
    target.wv_product_detail = finder.castView(view, R.id.wv_product_detail, "field 'wv_product_detail'");
    view = finder.findRequiredView(source, R.id.tv_sell_out, "field 'tv_sell_out'");
    target.tv_sell_out = finder.castView(view, R.id.tv_sell_out, "field 'tv_sell_out'");
    // One lookup serves both the field and the click listener, so the description names both.
    // DebouncingOnClickListener drops taps that arrive too soon after one it already handled,
    // which limits repeated add-to-cart calls from fast tapping.
    view = finder.findRequiredView(source, R.id.tv_mall_detail_add_cart, "field 'tv_mall_detail_add_cart' and method 'onClickAddCart'");
    target.tv_mall_detail_add_cart = finder.castView(view, R.id.tv_mall_detail_add_cart, "field 'tv_mall_detail_add_cart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickAddCart();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mall_detail_purchase, "field 'tv_mall_detail_purchase' and method 'onClicPurchase'");
    target.tv_mall_detail_purchase = finder.castView(view, R.id.tv_mall_detail_purchase, "field 'tv_mall_detail_purchase'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClicPurchase();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mall_detail_cart_num, "field 'tv_mall_detail_cart_num'");
    target.tv_mall_detail_cart_num = finder.castView(view, R.id.tv_mall_detail_cart_num, "field 'tv_mall_detail_cart_num'");
    // The cart container gets only a click handler and no field, so its view is never cast and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_mall_detail_cart, "method 'onClicCart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClicCart();
        }
      });
  }

  /**
   * Nulls the seven fields assigned in bind after the base class clears its own. The click
   * listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSlideDetailsLayout = null;
    target.fl_product_infl = null;
    target.wv_product_detail = null;
    target.tv_sell_out = null;
    target.tv_mall_detail_add_cart = null;
    target.tv_mall_detail_purchase = null;
    target.tv_mall_detail_cart_num = null;
  }
}
