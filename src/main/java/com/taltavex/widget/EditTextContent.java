/*
 * Text field that can keep a separate TextView in step with how much is typed. bindCountView adds
 * a watcher that rewrites the count after every change and also writes it once straight away, so
 * the label is right before the first edit.
 */
package com.taltavex.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The app's text input field. bindCountView keeps a TextView showing how many characters are
 * typed, as "count/limit" when the field has a length limit.
 */
public class EditTextContent extends EditText {

    public EditTextContent(Context context) {
        super(context);
    }

    public EditTextContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds another watcher, so binding twice keeps both views updated on every change.
     */
    public void bindCountView(final TextView countView) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount(countView);
            }
        });
        showCount(countView);
    }

    private void showCount(TextView countView) {
        // length() counts UTF-16 chars, so a character outside the basic plane counts as two.
        String count = String.valueOf(length());
        for (InputFilter filter : getFilters()) {
            // LengthFilter.getMax exists from API 21.
            if (Build.VERSION.SDK_INT >= 21 && filter instanceof InputFilter.LengthFilter) {
                // With a limit of 200 and 12 chars typed this gives 12/200; below API 21 only the
                // plain count is shown.
                count = count + "/" + ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        countView.setText(count);
    }
}
