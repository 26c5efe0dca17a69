/*
 * Popup whose content is the water-drop layout, with null returned for both the enter animation
 * and the header view. The content view and its drop image are kept after createContentView runs,
 * and both getters read from them.
 */
package com.taltavex.module.drinkwater.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.taltavex.R;
import com.taltavex.widget.popup.BasePopup;

public class WaterDropPopup extends BasePopup {

    private  ImageView dropImage;
    private  View      contentView;
    public WaterDropPopup(Activity mActivity) {
        // The true flag is passed to the base popup as is.
        super(mActivity, true);
    }
    @Override
    protected Animation createEnterAnimation() {
        return null;
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_view_water_drop, null);
        dropImage = (ImageView) contentView.findViewById(R.id.anim_image_water_drop);
        return contentView;
    }

    /**
     * Looks the image up again in contentView each time, so it needs createContentView to have run
     * first.
     */
    @Override
    public View getDropImageView() {
        return contentView.findViewById(R.id.anim_image_water_drop);
    }


    /**
     * Returns null until createContentView has run.
     */
    public ImageView getDropImage() {
        return dropImage;
    }
}
