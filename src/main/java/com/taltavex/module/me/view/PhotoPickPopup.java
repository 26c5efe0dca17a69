/*
 * Offers take-photo and pick-photo buttons in a popup that slides in with a 700 ms animator. Both
 * buttons share the caller's click listener, so the caller must tell them apart by view. Cancel
 * only dismisses, and the menu_click_to_dismiss view serves as the outside-tap area.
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

public class PhotoPickPopup extends BasePopup {

    private View popupView;
    private TextView takePhotoButton;
    private TextView pickPhotoButton;
    private TextView cancelButton;
    private View.OnClickListener clickListener;


    /**
     * bindButtons runs after super() and depends on createPopupView having set popupView by then;
     * otherwise no button is wired.
     */
    public PhotoPickPopup(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        this.clickListener = clickListener;

        bindButtons();
    }

    private void bindButtons() {
        if (popupView != null) {
            takePhotoButton = (TextView) popupView.findViewById(R.id.btn_take_photo);
            pickPhotoButton = (TextView) popupView.findViewById(R.id.btn_pick_photo);
            cancelButton = (TextView) popupView.findViewById(R.id.btn_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });

            // The same listener handles both buttons, so it must branch on the clicked view or its
            // id.
            pickPhotoButton.setOnClickListener(clickListener);
            takePhotoButton.setOnClickListener(clickListener);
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
        return popupView.findViewById(R.id.menu_click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        popupView = LayoutInflater.from(popupContext).inflate(R.layout.pic_popup_window, null);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        return popupView.findViewById(R.id.pop_layout);
    }


}
