package com.taltavex.module.waterfee.paystore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * PayRadioGroup 中的单个支付选项
 * <p>
 * A radio button that reports each change of its checked state to the one widget listener
 * PayRadioGroup installs. Like a RadioButton, a tap checks it but never unchecks it; the group
 * unchecks the previous option.
 */
public class PayRadioPurified extends RadioButton {
    private OnCheckedChangeWidgetListener checkedChangeWidgetListener;

    public PayRadioPurified(Context context) {
        super(context);
    }

    public PayRadioPurified(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayRadioPurified(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // The super constructor calls this before the listener field can be set, so it is
        // null-checked; only a real change is reported.
        boolean changed = checked != isChecked();
        // The change is judged before super runs, because afterwards isChecked already holds the
        // new state.
        super.setChecked(checked);
        if (changed && checkedChangeWidgetListener != null) {
            // Fires for changes in code too, including the group unchecking the previous option.
            checkedChangeWidgetListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Only one listener is held; a second call replaces the first, and null removes it.
     */
    public void setOnCheckedChangeWidgetListener(OnCheckedChangeWidgetListener listener) {
        this.checkedChangeWidgetListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when the checked state changed.
     */
    public interface OnCheckedChangeWidgetListener {
        void onCheckedChanged(PayRadioPurified buttonView, boolean isChecked);
    }
}
