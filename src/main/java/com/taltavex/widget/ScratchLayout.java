/*
 * Inflates a scratch-card layout into itself and fills it from a ScratchEntity. The entity
 * supplies three message texts and a coupon type; the type picks the card background and whether
 * an icon follows the prize name. A null entity hides the card container instead. Erase listening,
 * reset and full reveal are passed straight to the ScratchView inside the layout. These calls rely
 * on initViews having found the child views, which both constructors do.
 */
package com.taltavex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.ScratchEntity;

/**
 * 描述：刮刮卡布局
 */
public class ScratchLayout extends RelativeLayout {
    private Context context;

    FrameLayout scratchContainer;
    LinearLayout prizeLayout;
    TextView prizeTypeText;
    TextView prizeNameText;
    private TextView tipText;

    ScratchView scratchView;

    public ScratchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ScratchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below find them directly.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scratch, this);
        scratchContainer = (FrameLayout) view.findViewById(R.id.rl_scratch);
        scratchView = (ScratchView) view.findViewById(R.id.scratch_marker);
        prizeLayout = (LinearLayout) view.findViewById(R.id.ll_scratch_prize);
        prizeTypeText = (TextView) view.findViewById(R.id.tv_scratch_prize_type);
        prizeNameText = (TextView) view.findViewById(R.id.tv_scratch_prize_name);
        tipText = (TextView) findViewById(R.id.tv_scratch_tip);
    }

    public void setScratchData(ScratchEntity entity) {
        // A null entity only hides the container; the texts and background keep their previous
        // values.
        if (entity == null)
            scratchContainer.setVisibility(View.GONE);
        else {
            scratchContainer.setVisibility(View.VISIBLE);
            prizeTypeText.setText(entity.getFirstMessage());
            prizeNameText.setText(entity.getSecondMessage());
            tipText.setText(entity.getThirdMessage());
            setLayoutBg(entity.getCouponType());
        }
    }

    private void setLayoutBg(int status) {
        // Loaded on every call, even for types that do not use it.
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.shuidi);
        // Types 0 and 2 share a background colour, but only type 0 adds the icon to the right of
        // the prize name. Any other value changes neither background nor icon, leaving whatever an
        // earlier call set.
        switch (status) {
            case 0:
                scratchContainer.setBackgroundColor(Color.parseColor("#b3e1fa"));
                prizeNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case 1:
                scratchContainer.setBackgroundColor(Color.parseColor("#fadba8"));
                prizeNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 2:
                scratchContainer.setBackgroundColor(Color.parseColor("#b3e1fa"));
                prizeNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 3:
                scratchContainer.setBackgroundColor(Color.parseColor("#f9bbbd"));
                prizeNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /**
     * Delegates to the inner ScratchView, as do reset and reveal below.
     */
    public void setEraseStatusListener(ScratchView.EraseStatusListener eraseStatusListener) {
        scratchView.setEraseStatusListener(eraseStatusListener);

    }

    public void resetScratch() {
        scratchView.reset();
    }

    public void revealAll() {
        scratchView.revealAll();
    }


}
