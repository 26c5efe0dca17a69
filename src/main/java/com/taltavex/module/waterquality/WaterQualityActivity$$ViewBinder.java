/*
 * Wires WaterQualityActivity to its layout through ButterKnife. bind looks up each required view
 * in source, stores it in the matching field of target after casting it to that field's type, and
 * attaches debounced click listeners that forward to indexClick, titleClick, locationClick and
 * historyClick. unbind clears the same fields. Both methods call the base binder first, so fields
 * declared on the base activity are handled before this class's own.
 */
package com.taltavex.module.waterquality;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class WaterQualityActivity$$ViewBinder<T extends com.taltavex.module.waterquality.WaterQualityActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.mapview_waterquality, "field 'mapview_waterquality'");
        target.mapview_waterquality = finder.castView(view, R.id.mapview_waterquality, "field 'mapview_waterquality'");
        view = (View) finder.findRequiredView(source, R.id.action_bar_custom, "field 'action_bar_custom'");
        // Fields declared as plain View need no cast, so the found view is stored directly.
        target.action_bar_custom = view;
        view = (View) finder.findRequiredView(source, R.id.layout_fragment_waterquality_index, "field 'layout_fragment_waterquality_index'");
        target.layout_fragment_waterquality_index = view;
        // This view is both stored in a field and given a listener, so one lookup serves both
        // uses, and the description names both for the error message.
        view = (View) finder.findRequiredView(source, R.id.image_fragment_waterquality_index, "field 'image_fragment_waterquality_index' and method 'indexClick'");
        target.image_fragment_waterquality_index = finder.castView(view, R.id.image_fragment_waterquality_index, "field 'image_fragment_waterquality_index'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // DebouncingOnClickListener ignores clicks that come too quickly after one
                        // it has passed on, so a fast double tap does not toggle index mode on and
                        // straight back off.
                        target.indexClick();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.recyclerview_waterquality_index_key, "field 'recyclerview_waterquality_index_key'");
        target.recyclerview_waterquality_index_key = finder.castView(view, R.id.recyclerview_waterquality_index_key, "field 'recyclerview_waterquality_index_key'");
        view = (View) finder.findRequiredView(source, R.id.layout_fragment_waterqulity_data, "field 'layout_fragment_waterqulity_data'");
        target.layout_fragment_waterqulity_data = view;
        view = (View) finder.findRequiredView(source, R.id.recyclerview_waterquality_data, "field 'recyclerview_waterquality_data'");
        target.recyclerview_waterquality_data = finder.castView(view, R.id.recyclerview_waterquality_data, "field 'recyclerview_waterquality_data'");
        view = (View) finder.findRequiredView(source, R.id.tv_fragment_waterqulity_index_info, "field 'tv_fragment_waterqulity_index_info'");
        target.tv_fragment_waterqulity_index_info = finder.castView(view, R.id.tv_fragment_waterqulity_index_info, "field 'tv_fragment_waterqulity_index_info'");
        view = (View) finder.findRequiredView(source, R.id.layout_waterqulity_history, "field 'layout_waterqulity_history'");
        target.layout_waterqulity_history = view;
        view = (View) finder.findRequiredView(source, R.id.recyclerview_waterquality_history, "field 'recyclerview_waterquality_history'");
        target.recyclerview_waterquality_history = finder.castView(view, R.id.recyclerview_waterquality_history, "field 'recyclerview_waterquality_history'");
        view = (View) finder.findRequiredView(source, R.id.line_chart_fragment_waterqulity_history, "field 'line_chart_fragment_waterqulity_history'");
        target.line_chart_fragment_waterqulity_history = finder.castView(view, R.id.line_chart_fragment_waterqulity_history, "field 'line_chart_fragment_waterqulity_history'");
        ((View) finder.findRequiredView(source, R.id.tv_actionbar_title, "method 'titleClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // The title, the location button and the two history views have no fields;
                        // they are looked up only to attach listeners, but they must still exist
                        // in the layout.
                        target.titleClick();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.btn_fragment_waterqulity_location, "method 'locationClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.locationClick();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.tv_fragment_waterqulity_history, "method 'historyClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.historyClick();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.image_waterqulity_history_cancel, "method 'historyClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // Both the history label and the cancel image call historyClick, which
                        // toggles, so either one closes an open panel and either one opens a
                        // closed one.
                        target.historyClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Base fields are released first, in the same order bind uses.
        super.unbind(target);
        // Only the fields are cleared; the listeners set in bind stay on the views and still hold
        // the final target they captured.
        target.mapview_waterquality = null;
        target.action_bar_custom = null;
        target.layout_fragment_waterquality_index = null;
        target.image_fragment_waterquality_index = null;
        target.recyclerview_waterquality_index_key = null;
        target.layout_fragment_waterqulity_data = null;
        target.recyclerview_waterquality_data = null;
        target.tv_fragment_waterqulity_index_info = null;
        target.layout_waterqulity_history = null;
        target.recyclerview_waterquality_history = null;
        target.line_chart_fragment_waterqulity_history = null;
    }
}
