/*
 * Binds the level popup's pager, its three tab rows with their icons and texts, and the user
 * header, and routes the view events back to LevelPopActivity. The three tab rows all call
 * onTitleClick, the dismiss area calls onClickToDismiss, and touches on the popup layout go to
 * onTouch. unbind clears the ten fields but leaves the listeners on the views.
 */
package com.taltavex.module.drinkwater.level;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class LevelPopActivity$$ViewBinder<T extends LevelPopActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every lookup is required, so a layout without any one of these ids makes binding fail with
    // the quoted description.
    view = finder.findRequiredView(source, R.id.level_mine_pop_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.level_mine_pop_viewpager, "field 'mViewPager'");
    // The description names both the field and the method because the same view is also given a
    // click listener just below.
    view = finder.findRequiredView(source, R.id.pop_level_linear, "field 'levelLinear' and method 'onTitleClick'");
    target.levelLinear = finder.castView(view, R.id.pop_level_linear, "field 'levelLinear'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // calling onTitleClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_progress_linear, "field 'progressLinear' and method 'onTitleClick'");
    target.progressLinear = finder.castView(view, R.id.pop_progress_linear, "field 'progressLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_energy_Linear, "field 'energyLinear' and method 'onTitleClick'");
    target.energyLinear = finder.castView(view, R.id.pop_energy_Linear, "field 'energyLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.level_head_view, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.level_head_view, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.iv_level_progress, "field 'progressImage'");
    target.progressImage = finder.castView(view, R.id.iv_level_progress, "field 'progressImage'");
    view = finder.findRequiredView(source, R.id.iv_water_energy, "field 'energyImage'");
    target.energyImage = finder.castView(view, R.id.iv_water_energy, "field 'energyImage'");
    view = finder.findRequiredView(source, R.id.tv_level_nick, "field 'nickText'");
    target.nickText = finder.castView(view, R.id.tv_level_nick, "field 'nickText'");
    view = finder.findRequiredView(source, R.id.tv_level_progress, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.tv_level_progress, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.tv_water_energy, "field 'energyText'");
    target.energyText = finder.castView(view, R.id.tv_water_energy, "field 'energyText'");
    // The dismiss area gets only a listener. No field holds it, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.level_click_to_dismiss, "method 'onClickToDismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToDismiss();
      }
    });
    view = finder.findRequiredView(source, R.id.level_mine_pop_layout, "method 'onTouch'");
    // The target's return value is passed straight back, so returning true there consumes the
    // touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  /**
   * Only the fields are nulled, and the anonymous listeners keep their reference to target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.levelLinear = null;
    target.progressLinear = null;
    target.energyLinear = null;
    target.headImage = null;
    target.progressImage = null;
    target.energyImage = null;
    target.nickText = null;
    target.progressText = null;
    target.energyText = null;
  }
}
