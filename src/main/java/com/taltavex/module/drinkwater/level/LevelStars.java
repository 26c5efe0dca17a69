/*
 * Fills a LinearLayout with five ImageViews: the first level % 5 use R.mipmap.xing and the rest
 * R.mipmap.xing_hui, with multiples of five showing five xing.
 */
package com.taltavex.module.drinkwater.level;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltavex.R;

public class LevelStars {
    public static void setStars(Context context, LinearLayout starLinear, int level) {
        int starNum = level % 5;
        if (starNum == 0) {
            starNum = 5;
        }
        // Clearing first lets repeated calls on one layout replace the five images instead of
        // appending more.
        starLinear.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView starImage = new ImageView(context);
            if (i >= starNum) {
                starImage.setImageResource(R.mipmap.xing_hui);
            } else {
                starImage.setImageResource(R.mipmap.xing);
            }
            starLinear.addView(starImage);
        }
    }
}
