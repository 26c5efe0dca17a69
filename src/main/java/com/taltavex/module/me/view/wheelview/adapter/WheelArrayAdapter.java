package com.taltavex.module.me.view.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Item source of a WheelView. Each row is inflated from itemResource, and its text goes into the
 * TextView itemTextResource of that row (0 when the row itself is the TextView). The row at
 * currentIndex starts at selectedTextSize, the others at normalTextSize; the pickers change the
 * sizes afterwards through getItemViews.
 */
public abstract class WheelArrayAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    /**
     * Fixed at construction: the row at this index gets selectedTextSize, whatever the wheel's
     * current item becomes later.
     */
    private int currentIndex;
    private int selectedTextSize;
    private int normalTextSize;
    /**
     * Every text view handed out so far, each once.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();

    protected WheelArrayAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Returns the list itself, not a copy. It grows as rows are handed out.
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Returns the row of index, reusing cachedView when it is given, or null for an index out of
     * range.
     */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        // WheelView shows a blank row for null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView : inflater.inflate(itemResourceId, parent, false);
        TextView textView = getTextView(view);
        if (textView != null) {
            // The text view of a reused row is listed only once.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // TextView.setTextSize(float) takes scaled pixels (sp).
            textView.setTextSize(index == currentIndex ? selectedTextSize : normalTextSize);
        }
        return view;
    }

    private TextView getTextView(View view) {
        View textView = itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId);
        // A row whose view is not a TextView gets no text.
        return textView instanceof TextView ? (TextView) textView : null;
    }
}
