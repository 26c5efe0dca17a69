/*
 * Shows a profile card in a popup: a QR bitmap, head image, nickname and address. Each setter
 * looks up its view in popupView on every call instead of caching it. Touches on the card layout
 * are consumed so they do not reach the dismiss area, and setCustomAnimation can replace the
 * default show animation.
 */
package com.taltavex.module.me.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.widget.popup.BasePopup;

public class MineInfoPopup extends BasePopup implements View.OnClickListener, View.OnTouchListener {
    private View popupView;

    /**
     * The touch listener is attached after super(), and only if popupView was set during
     * construction.
     */
    public MineInfoPopup(Activity context) {
        super(context);
        setupTouchDismiss();
    }

    @Override
    protected Animation getShowAnimation() {
        return createDefaultAnimation();
    }

    @Override
    protected View getDismissClickView() {
        return popupView.findViewById(R.id.qr_click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        popupView = LayoutInflater.from(popupContext).inflate(
                R.layout.mine_popup_window, null);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        return popupView.findViewById(R.id.qr_mine_pop_layout);
    }

    /**
     * Writes the inherited popupAnimation field, so it replaces the animation created by
     * getShowAnimation.
     */
    public void setCustomAnimation(Animation anim) {
        this.popupAnimation = anim;
    }

    // Consumes touches on the content so they do not dismiss the popup
    private void setupTouchDismiss() {
        if (popupView != null) {
            popupView.findViewById(R.id.qr_mine_pop_layout).setOnTouchListener(this);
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

    public void setQRImageBitmap(Bitmap QRImageBitmap) {
        ImageView imageView = (ImageView) popupView.findViewById(R.id.mine_info_qrimage);
        imageView.setImageBitmap(QRImageBitmap);
    }

    /**
     * A null or empty uri leaves the current image unchanged.
     */
    public void setHeadImageUri(String uri) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) popupView.findViewById(R.id.mine_info_headimage);
        if (!TextUtils.isEmpty(uri)) {
            simpleDraweeView.setImageURI(Uri.parse(uri));
        }
    }

    public void setHeadNick(String nick) {
        TextView textView = (TextView) popupView.findViewById(R.id.mine_info_nick);
        textView.setText(nick);
    }

    public void setHeadAddress(String address) {
        TextView textView = (TextView) popupView.findViewById(R.id.mine_info_address);
        textView.setText(address);
    }
}
