package com.taltavex.module.paymethod;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pay-way list under the name the cashiers and their layouts use; all of it is
 * {@link com.taltavex.widget.PayLayout}, including OnPayCheckChangeListener.
 */
public class PayLayout extends com.taltavex.widget.PayLayout {

    /**
     * The only constructor, the one used when inflating from layouts.
     */
    public PayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
