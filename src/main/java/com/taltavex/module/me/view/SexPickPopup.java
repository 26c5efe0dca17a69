/*
 * Offers man and woman buttons in a popup that slides in with a 700 ms animator. Both buttons
 * share the caller's click listener, so the caller tells them apart by view. Cancel only
 * dismisses, and sex_click_to_dismiss serves as the outside-tap area.
 */
package com.taltavex.module.me.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.widget.popup.BasePopup;

public class SexPickPopup extends BasePopup {

    private View popupView;
    private TextView manButton;
    private TextView womenButton;
    private TextView cancelButton;
    private View.OnClickListener clickListener;


    /**
     * bindButtons runs after super() and wires nothing unless createPopupView has already set
     * popupView.
     */
    public SexPickPopup(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        this.clickListener = clickListener;

        bindButtons();
    }

    private void bindButtons() {
        if (popupView != null) {
            manButton = (TextView) popupView.findViewById(R.id.btn_sex_man);
            womenButton = (TextView) popupView.findViewById(R.id.btn_sex_women);
            cancelButton = (TextView) popupView.findViewById(R.id.btn_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });

            // One listener handles both choices, so it must branch on the clicked view.
            manButton.setOnClickListener(clickListener);
            womenButton.setOnClickListener(clickListener);
        }
    }


    @Override
    public Animator getShowAnimator() {
        return createShowAnimator(700);
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getDismissClickView() {
        return popupView.findViewById(R.id.sex_click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        popupView = LayoutInflater.from(popupContext).inflate(R.layout.sex_popup_window, null);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        return popupView.findViewById(R.id.pop_layout);
    }


}
