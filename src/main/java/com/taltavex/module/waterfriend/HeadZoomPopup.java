/*
 * Shows a popup with a zoomable photo that Fresco loads from a given URL, grows out from the
 * tapped anchor view and closes on a tap. The constructor stores the activity and URL and calls
 * setupView. setupView reads the screen size, builds an image controller for photoView and hooks
 * up the tap listener. photoView itself is assigned in bindViews, from the layout inflated in
 * createView. Both show and setCustomAnimation place the scale pivot using the anchor's screen
 * position, so screenHeight must be read before either of them runs.
 */
package com.taltavex.module.waterfriend;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.taltavex.R;
import com.taltavex.fresco.photodrawview.OnViewTapListener;
import com.taltavex.fresco.photodrawview.PhotoDraweeView;
import com.taltavex.widget.popup.BasePopup;

public class HeadZoomPopup extends BasePopup {
    private View contentView;
    private int screenWidth, screenHeight;
    private PhotoDraweeView photoView;
    private final Activity activity;
    private String imageUrl;
    /**
     * Holds the anchor's on-screen x and y, filled in by show and reused on each call.
     */
    private int[] location;

    public HeadZoomPopup(Activity context, String imageUrl) {
        super(context);
        this.activity = context;
        this.imageUrl = imageUrl;
        this.location = new int[2];
        setupView();
    }

    private void setupView() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // A null or empty URL falls back to a fixed bundled resource URI instead of the caller's
        // address.
        if (TextUtils.isEmpty(imageUrl)) {
            controller.setUri(Uri.parse("res:///2130903228"));
        } else {
            controller.setUri(Uri.parse(imageUrl));
        }
        // Passing in the view's current controller lets Fresco reuse it rather than build a new
        // one.
        controller.setOldController(photoView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // The callback can arrive without image data or after the views are gone, so it
                // returns early instead of using a null value.
                if (imageInfo == null || photoView == null) {
                    return;
                }
                // Sizes the photo view to the loaded image's aspect ratio.
                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());

            }
        });
        photoView.setController(controller.build());
        // A tap anywhere on the photo closes the popup.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }

    @Override
    public Animator createShowAnimator() {
        return null;
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }

    @Override
    public void show(View anchor) {
        try {
            // location[1] is the anchor's top edge on screen, used below to place the zoom pivot.
            anchor.getLocationOnScreen(location);//获取坐标
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            AnimationSet set = new AnimationSet(true);
            Interpolator decInter = new AccelerateDecelerateInterpolator();
            set.setInterpolator(decInter);
            // Pivot Y is the anchor's vertical centre as a fraction of screen height. A top of
            // 400, a height of 100 and a screen of 2000 give (400+50)/2000 = 0.225. The height is
            // halved with integer division, so a height of 101 also adds 50. Pivot X stays at the
            // middle of the popup content.
            set.addAnimation(createScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, AnimationSet.RELATIVE_TO_SELF, 0.5f, AnimationSet.RELATIVE_TO_SELF,(location[1]+anchor.getHeight()/2) / (float) screenHeight,300));
            // The set runs only when the base class has a view to animate; otherwise the popup
            // appears without it.
            if(animaView!=null){
                animaView.clearAnimation();
                animaView.startAnimation(set);
            }
        } catch (Exception e) {
            // Any failure while showing is caught and only logged, so the caller never sees an
            // exception.
            Log.e("error","error");
        }
    }

    public void setCustomAnimation(View anchor){
        // The exit animation is built once. Later calls keep the pivot taken from the anchor's
        // position at the first call, even if the anchor has since moved.
        if(exitAnimation==null){
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);//获取坐标
            AnimationSet set = new AnimationSet(true);
            Interpolator decInter = new AccelerateDecelerateInterpolator();
            set.setInterpolator(decInter);
            // Mirrors the show animation, scaling from 1 down to 0 toward a pivot found the same
            // way.
            set.addAnimation(createScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, AnimationSet.RELATIVE_TO_SELF, 0.5f, AnimationSet.RELATIVE_TO_SELF,(anchorLocation[1]+anchor.getHeight()/2) / (float) screenHeight,300));
            exitAnimation = set;
        }
    }

    @Override
    protected View getAnimaView() {
        return null;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    public View createView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_head_zoom,null);
        return contentView;
    }

    @Override
    public View bindViews() {
        photoView = (PhotoDraweeView) contentView.findViewById(R.id.photo_drawee_view);
        // photoView is captured here for setupView and the load callback; the dismiss layout is
        // what gets handed back to the base class.
        return (LinearLayout)contentView.findViewById(R.id.head_click_to_dismiss);
    }
}
