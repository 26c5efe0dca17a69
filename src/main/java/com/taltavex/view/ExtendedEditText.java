/*
 * EditText that records every TextWatcher added, so clearWatchers can detach all of them at once.
 * The overridden add and remove methods keep that list in step with the watchers registered on the
 * superclass.
 */
package com.taltavex.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtendedEditText extends EditText {

    private ArrayList<TextWatcher> watchers = null;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Add the TextWatcher to our list for removal later
        if (watchers == null) {
            watchers = new ArrayList<TextWatcher>();
        }
        // Duplicates are kept: adding the same watcher twice stores it twice, and each removal
        // drops only the first matching entry.
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        // Remove our relevant watcher
        if (watchers != null) {
            int i = watchers.indexOf(watcher);
            if (i >= 0) {
                watchers.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearWatchers() {
        // Clear all our TextWatchers
        if(watchers != null) {
            for (TextWatcher watcher : watchers) {
                // Calls super directly, because the override would remove entries from watchers
                // while this loop iterates it, raising ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
            // A new list is created on the next add.
            watchers = null;
        }
    }
}
