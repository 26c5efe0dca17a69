/*
 * Hosts a scratch card in a popup with the default show animation, delegating the card's data,
 * erase-status callback, reset and full reveal to the ScratchLayout found in createPopupView. The
 * same layout serves as the animation view and consumes touches so they do not dismiss the popup.
 * setScratchData also keeps the entity so getScratchData can return it.
 */
package com.taltavex.module.me.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.taltavex.R;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.widget.ScratchLayout;
import com.taltavex.widget.ScratchView;
import com.taltavex.widget.popup.BasePopup;

public class ScratchPopup extends BasePopup implements View.OnClickListener, View.OnTouchListener {
    private View popupView;
    private ScratchLayout scratchLayout;
    private ScratchEntity scratchData;
    public ScratchPopup(Activity context) {
        // The touch listener is attached after super(), and only if popupView has been set by
        // then.
        super(context,true);
        setupTouchDismiss();
    }

    @Override
    protected Animation getShowAnimation() {
        return createDefaultAnimation();
    }

    @Override
    protected View getDismissClickView() {
        return popupView.findViewById(R.id.scratch_click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        popupView = LayoutInflater.from(popupContext).inflate(
                R.layout.scratch_popip_window, null);
        // Cached for the delegating methods below; they throw if called before this has run.
        scratchLayout = (ScratchLayout) popupView.findViewById(R.id.pop_scratch_layout);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        return popupView.findViewById(R.id.pop_scratch_layout);
    }

    public void setCustomAnimation(Animation anim) {
        this.popupAnimation = anim;
    }

    // Consumes touches on the content so they do not dismiss the popup
    private void setupTouchDismiss() {
        if (popupView != null) {
            popupView.findViewById(R.id.pop_scratch_layout).setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }

    /**
     * Keeps the entity for getScratchData and forwards it to the layout.
     */
    public void setScratchData(ScratchEntity scratchData){
        this.scratchData = scratchData;
        scratchLayout.setScratchData(scratchData);
    }

    public ScratchEntity getScratchData(){
        return scratchData;
    }

    public void setEraseStatusListener(ScratchView.EraseStatusListener listener){
        scratchLayout.setEraseStatusListener(listener);
    }

    /**
     * Covers the card again.
     */
    public void resetScratch(){
        scratchLayout.resetScratch();
    }
    /**
     * Reveals the whole card.
     */
    public void showAll(){
        scratchLayout.revealAll();
    }
}
