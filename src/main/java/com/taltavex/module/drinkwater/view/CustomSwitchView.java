/*
 * Labelled on/off switch: a FrameLayout that inflates a title TextView and a ToggleButton, taking
 * the title from index 0 of the CustomSwitchView styleable. Only the (Context, AttributeSet)
 * constructor inflates and finds the children. Every other method uses those children, so they all
 * need a view built that way.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltavex.R;

/**
 * 自定义的Switch控件
 */
public class CustomSwitchView extends FrameLayout {
    private TextView titleView;
    private ToggleButton toggleButton;

    public CustomSwitchView(Context context) {
        super(context);
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_customswitch, this);
        titleView = (TextView) findViewById(R.id.tv_view_customswitch);
        toggleButton = (ToggleButton) findViewById(R.id.toogle_view_cusomswitch);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchView);
        String text = typedArray.getString(0);
        typedArray.recycle();
        titleView.setText(text);
    }

    public CustomSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheck(boolean isCheck) {
        toggleButton.setChecked(isCheck);
    }

    public boolean isSwitchOn() {
        return toggleButton.isChecked();
    }

    /**
     * Click events are forwarded to the given listener, which must be non-null by the time a click
     * happens.
     */
    public void setOnSwitchClickListener(final OnClickListener listener) {
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * When enabled is false, the touch listener returns true and eats every touch, so the user
     * cannot flip the toggle; setCheck still works. Each call replaces the previous touch
     * listener.
     */
    public void setSwitchable(final boolean enabled) {
        toggleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enabled;
            }
        });
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
