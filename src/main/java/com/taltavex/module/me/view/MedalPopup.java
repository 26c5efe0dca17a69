/*
 * Shows a medal's image, name and requirement text in a popup with the default show animation.
 * Views are looked up once in createPopupView, and the setters write to them. Touches on the
 * content layout are consumed, while the dismiss view listed by getDismissClickView closes the
 * popup.
 */
package com.taltavex.module.me.view;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.widget.popup.BasePopup;

public class MedalPopup extends BasePopup implements View.OnClickListener, View.OnTouchListener {
    private View popupView;
    private TextView nameText, requireText;
    private SimpleDraweeView medalImage;

    /**
     * setupTouchDismiss runs after super() and only acts if createPopupView has already set
     * popupView.
     */
    public MedalPopup(Activity context) {
        super(context);
        setupTouchDismiss();
    }

    @Override
    protected Animation getShowAnimation() {
        return createDefaultAnimation();
    }

    @Override
    protected View getDismissClickView() {
        return popupView.findViewById(R.id.medal_click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        // Caches the three content views so the setters can reach them; calling a setter before
        // this has run would throw.
        popupView = LayoutInflater.from(popupContext).inflate(
                R.layout.mine_medal_popup_window, null);
        medalImage = (SimpleDraweeView) popupView.findViewById(R.id.medal_popup_medalImg);
        nameText = (TextView) popupView.findViewById(R.id.medal_popup_medalName);
        requireText = (TextView) popupView.findViewById(R.id.medal_popup_medalRequire);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        return popupView.findViewById(R.id.mine_pop_layout);
    }

    // Consumes touches on the content so they do not dismiss the popup
    private void setupTouchDismiss() {
        if (popupView != null) {
            popupView.findViewById(R.id.mine_pop_layout).setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    public void setMedalName(String name) {
        nameText.setText(name);
    }

    public void setMedalReq(String req) {
        requireText.setText(req);
    }

    /**
     * The string is parsed with Uri.parse and loaded by the Fresco drawee view.
     */
    public void setMedalImg(String img) {
        medalImage.setImageURI(Uri.parse(img));
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }
}
