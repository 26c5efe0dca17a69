/*
 * Wires the water-plan fragment's layout into its fields for ButterKnife. bind looks up each
 * required view by id in the source, casts it to the field's declared type and stores it on the
 * target. It also attaches click listeners that forward to the fragment's three target-click
 * methods. unbind clears the same twenty fields, so the fragment holds no views after its layout
 * is released. bind must run once the layout exists and before the fragment reads any of these
 * fields.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

/**
 * T is bounded to the fragment so the binder can write its package-visible fields and call its
 * click methods directly.
 */
public class DrinkwaterPlanFragment$$ViewBinder<T extends DrinkwaterPlanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each assignment overwrites the previous view.
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_waterplan_common, "field 'recyclerview_waterplan_common'");
    target.recyclerview_waterplan_common = finder.castView(view, R.id.recyclerview_waterplan_common, "field 'recyclerview_waterplan_common'");
    view = finder.findRequiredView(source, R.id.recyclerview_waterplan_better, "field 'recyclerview_waterplan_better'");
    target.recyclerview_waterplan_better = finder.castView(view, R.id.recyclerview_waterplan_better, "field 'recyclerview_waterplan_better'");
    view = finder.findRequiredView(source, R.id.recyclerview_waterplan_special, "field 'recyclerview_waterplan_special'");
    target.recyclerview_waterplan_special = finder.castView(view, R.id.recyclerview_waterplan_special, "field 'recyclerview_waterplan_special'");
    view = finder.findRequiredView(source, R.id.scrollView_fragment_waterplan, "field 'scrollView_fragment_waterplan'");
    target.scrollView_fragment_waterplan = finder.castView(view, R.id.scrollView_fragment_waterplan, "field 'scrollView_fragment_waterplan'");
    view = finder.findRequiredView(source, R.id.tv_waterplan_common_name, "field 'tv_waterplan_common_name'");
    target.tv_waterplan_common_name = finder.castView(view, R.id.tv_waterplan_common_name, "field 'tv_waterplan_common_name'");
    // This view backs both a field and a click handler, which is why its description names the
    // method too. The listener goes on the same view object that was just cast and stored.
    view = finder.findRequiredView(source, R.id.tv_waterplan_common_target, "field 'tv_waterplan_common_target' and method 'commonTargetClick'");
    target.tv_waterplan_common_target = finder.castView(view, R.id.tv_waterplan_common_target, "field 'tv_waterplan_common_target'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls commonTargetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.commonTargetClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_waterplan_common_info, "field 'layout_waterplan_common_info'");
    // Layout containers are declared as plain View on the fragment, so they are stored without a
    // cast.
    target.layout_waterplan_common_info = view;
    view = finder.findRequiredView(source, R.id.tv_waterplan_common_suggest, "field 'tv_waterplan_common_suggest'");
    target.tv_waterplan_common_suggest = finder.castView(view, R.id.tv_waterplan_common_suggest, "field 'tv_waterplan_common_suggest'");
    view = finder.findRequiredView(source, R.id.tv_waterplan_common_suggest_info, "field 'tv_waterplan_common_suggest_info'");
    target.tv_waterplan_common_suggest_info = finder.castView(view, R.id.tv_waterplan_common_suggest_info, "field 'tv_waterplan_common_suggest_info'");
    view = finder.findRequiredView(source, R.id.layout_waterplan_better, "field 'layout_waterplan_better'");
    target.layout_waterplan_better = view;
    view = finder.findRequiredView(source, R.id.tv_waterplan_better_name, "field 'tv_waterplan_better_name'");
    target.tv_waterplan_better_name = finder.castView(view, R.id.tv_waterplan_better_name, "field 'tv_waterplan_better_name'");
    view = finder.findRequiredView(source, R.id.tv_waterplan_better_target, "field 'tv_waterplan_better_target' and method 'betterTargetClick'");
    target.tv_waterplan_better_target = finder.castView(view, R.id.tv_waterplan_better_target, "field 'tv_waterplan_better_target'");
    // Same debounced forwarding as above, here to betterTargetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.betterTargetClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_waterplan_better_info, "field 'layout_waterplan_better_info'");
    target.layout_waterplan_better_info = view;
    view = finder.findRequiredView(source, R.id.tv_waterplan_better_suggest, "field 'tv_waterplan_better_suggest'");
    target.tv_waterplan_better_suggest = finder.castView(view, R.id.tv_waterplan_better_suggest, "field 'tv_waterplan_better_suggest'");
    view = finder.findRequiredView(source, R.id.tv_waterplan_better_suggest_info, "field 'tv_waterplan_better_suggest_info'");
    target.tv_waterplan_better_suggest_info = finder.castView(view, R.id.tv_waterplan_better_suggest_info, "field 'tv_waterplan_better_suggest_info'");
    view = finder.findRequiredView(source, R.id.layout_waterplan_weather, "field 'layout_waterplan_weather'");
    target.layout_waterplan_weather = view;
    view = finder.findRequiredView(source, R.id.tv_waterplan_weather_name, "field 'tv_waterplan_weather_name'");
    target.tv_waterplan_weather_name = finder.castView(view, R.id.tv_waterplan_weather_name, "field 'tv_waterplan_weather_name'");
    view = finder.findRequiredView(source, R.id.tv_waterplan_weather_target, "field 'tv_waterplan_weather_target' and method 'weatherTargetClick'");
    target.tv_waterplan_weather_target = finder.castView(view, R.id.tv_waterplan_weather_target, "field 'tv_waterplan_weather_target'");
    // Same again for the weather target, forwarding to weatherTargetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.weatherTargetClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_waterplan_weather_info, "field 'layout_waterplan_weather_info'");
    target.layout_waterplan_weather_info = view;
    // The overall target label is bound without a click handler.
    view = finder.findRequiredView(source, R.id.tv_waterplan_target, "field 'tv_waterplan_target'");
    target.tv_waterplan_target = finder.castView(view, R.id.tv_waterplan_target, "field 'tv_waterplan_target'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerview_waterplan_common = null;
    target.recyclerview_waterplan_better = null;
    target.recyclerview_waterplan_special = null;
    target.scrollView_fragment_waterplan = null;
    target.tv_waterplan_common_name = null;
    target.tv_waterplan_common_target = null;
    target.layout_waterplan_common_info = null;
    target.tv_waterplan_common_suggest = null;
    target.tv_waterplan_common_suggest_info = null;
    target.layout_waterplan_better = null;
    target.tv_waterplan_better_name = null;
    target.tv_waterplan_better_target = null;
    target.layout_waterplan_better_info = null;
    target.tv_waterplan_better_suggest = null;
    target.tv_waterplan_better_suggest_info = null;
    target.layout_waterplan_weather = null;
    target.tv_waterplan_weather_name = null;
    target.tv_waterplan_weather_target = null;
    target.layout_waterplan_weather_info = null;
    target.tv_waterplan_target = null;
  }
}
