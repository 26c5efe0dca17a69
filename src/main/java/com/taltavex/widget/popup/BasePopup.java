package com.taltavex.widget.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a full-screen PopupWindow holding the subclass's view, in which one
 * panel (animaView) animates in, and a tap on the "click to dismiss" area closes the popup.
 * <p>
 * The subclasses name the hooks differently. Each overrides one name of each chain below, and
 * every default hands on to the next name of its chain:
 * <ul>
 * <li>the popup's view: createPopupView, createContentView, createView;</li>
 * <li>the panel that animates: getAnimationView, getPopupLayout, getPopLayout, getAnimaView;</li>
 * <li>the area that dismisses: getDismissClickView, createOutView, getDismissView,
 * createHeaderView, bindViews;</li>
 * <li>the show animation: getShowAnimation, createAnimation, createEnterAnimation,
 * createShowAnimation;</li>
 * <li>the show animator: getShowAnimator, createEnterAnimator, createShowAnimator.</li>
 * </ul>
 * The view hooks run in this constructor, before the subclass's constructor body; the animator
 * is asked for on every show.
 */
public abstract class BasePopup {

    public interface OnDismissListener {
        void onDialogDismiss();
    }

    /**
     * This is the duration in ms of the default scale and slide.
     */
    private static final int DEFAULT_DURATION = 300;

    protected Activity activity;
    protected Context context;
    protected Context popupContext;
    protected PopupWindow popupWindow;
    protected View animaView;
    protected Animation popupAnimation;
    protected Animation exitAnimation;
    private boolean cancelOnTouch = true;

    public BasePopup(Activity activity) {
        this(activity, false);
    }

    /**
     * @param fullScreen true lets the popup cover the status bar as well
     */
    public BasePopup(Activity activity, boolean fullScreen) {
        this.activity = activity;
        this.context = activity;
        this.popupContext = activity;
        // The hooks run in this order, inside the base constructor, so subclass fields still hold
        // their defaults (null, 0, false) while they run.
        View popupView = createPopupView();
        animaView = getAnimationView();
        View dismissView = getDismissClickView();
        // The show animation is made once and replayed on every show.
        popupAnimation = getShowAnimation();
        exitAnimation = createExitAnimation();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets touches outside and the back key close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the window may extend over the status bar.
        popupWindow.setClippingEnabled(!fullScreen);
        // With no dismiss view, no tap inside the full-screen window closes the popup.
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancelOnTouch is read at tap time, so setCancelOnTouch after construction
                    // still applies.
                    if (cancelOnTouch) {
                        dismissPopup();
                    }
                }
            });
        }
    }

    protected View createPopupView() {
        return createContentView();
    }

    protected View createContentView() {
        return createView();
    }

    /**
     * A subclass must override one hook of this chain; the base supplies no view.
     */
    protected View createView() {
        return null;
    }

    protected View getAnimationView() {
        return getPopupLayout();
    }

    protected View getPopupLayout() {
        return getPopLayout();
    }

    protected View getPopLayout() {
        return getAnimaView();
    }

    /**
     * A null panel makes show and dismissPopup skip their animations.
     */
    protected View getAnimaView() {
        return null;
    }

    protected View getDismissClickView() {
        return createOutView();
    }

    protected View createOutView() {
        return getDismissView();
    }

    protected View getDismissView() {
        return createHeaderView();
    }

    protected View createHeaderView() {
        return bindViews();
    }

    /**
     * A null view means no area in the popup dismisses it on tap.
     */
    protected View bindViews() {
        return null;
    }

    protected Animation getShowAnimation() {
        return createAnimation();
    }

    protected Animation createAnimation() {
        return createEnterAnimation();
    }

    protected Animation createEnterAnimation() {
        return createShowAnimation();
    }

    protected Animation createShowAnimation() {
        return null;
    }

    protected Animator getShowAnimator() {
        return createEnterAnimator();
    }

    protected Animator createEnterAnimator() {
        return createShowAnimator();
    }

    protected Animator createShowAnimator() {
        return null;
    }

    /**
     * Played on the panel by dismissPopup before the window closes; none by default.
     */
    protected Animation createExitAnimation() {
        return null;
    }

    /**
     * The image the popup shows; by default the animated panel.
     */
    protected View getDropImageView() {
        return animaView;
    }

    public ImageView getAnimView() {
        // The cast holds only when the view is an ImageView, otherwise it throws
        // ClassCastException. A null view gives null.
        return (ImageView) getDropImageView();
    }

    public ImageView getImageView() {
        return getAnimView();
    }

    public void show(View anchor) {
        // The window fills the screen, so the anchor only supplies the window token.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (animaView != null && popupAnimation != null) {
            // Clearing first makes a show during a running animation restart it from the
            // beginning.
            animaView.clearAnimation();
            animaView.startAnimation(popupAnimation);
        }
        // A fresh animator is asked for on each show, so a subclass can size it from the panel's
        // current layout.
        Animator animator = getShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    public void showAt(View anchor) {
        show(anchor);
    }

    public void showPopup() {
        // With no caller view, the activity's decor view serves as anchor.
        show(activity.getWindow().getDecorView());
    }

    /**
     * Closes the popup, after the exit animation when there is one.
     */
    public void dismissPopup() {
        if (animaView == null || exitAnimation == null) {
            dismiss();
            return;
        }
        // Each call replaces the listener set by an earlier call on the same exit animation.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted to run after the current frame, not inside onAnimationEnd,
                // which fires while the panel is being drawn.
                animaView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // This stops a show animation still running, so the exit starts at once.
        animaView.clearAnimation();
        animaView.startAnimation(exitAnimation);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        // This replaces any earlier listener; a null listener makes dismissal notify no one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDialogDismiss();
                }
            }
        });
    }

    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    /**
     * false keeps the popup open on taps outside its panel and on the back key.
     */
    public void setCancelOnTouch(boolean cancelOnTouch) {
        this.cancelOnTouch = cancelOnTouch;
        // An unfocusable window gets no key events, so back no longer closes it. A change while
        // the popup is showing takes effect on the next show or update.
        popupWindow.setOutsideTouchable(cancelOnTouch);
        popupWindow.setFocusable(cancelOnTouch);
    }

    public void setOutsideTouchDismiss(boolean dismiss) {
        setCancelOnTouch(dismiss);
    }

    /**
     * Zooms the panel in from nothing around its centre.
     */
    protected Animation createDefaultAnimation() {
        // The panel scales from 0 to 1 about its own centre (0.5, 0.5 of its size) over 300 ms.
        return createScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, DEFAULT_DURATION);
    }

    protected Animation createScaleAnimation(float fromX, float toX, float fromY, float toY,
                                             int pivotXType, float pivotX, int pivotYType, float pivotY,
                                             int duration) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotX, pivotYType, pivotY);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Slides the panel up into place from distance pixels below it.
     */
    protected Animator createShowAnimator(int distance) {
        // Before the panel exists there is nothing to slide, so no animator is returned.
        if (animaView == null) {
            return null;
        }
        // For example, distance 600 starts the panel 600 px below its place and brings it back to
        // 0 over 300 ms.
        return ObjectAnimator.ofFloat(animaView, "translationY", distance, 0f).setDuration(DEFAULT_DURATION);
    }

    protected Animator createAnimator(int distance) {
        return createShowAnimator(distance);
    }

    protected Animator getDefaultAnimator(int distance) {
        return createShowAnimator(distance);
    }
}
