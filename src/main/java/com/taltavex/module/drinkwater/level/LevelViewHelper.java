package com.taltavex.module.drinkwater.level;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The level stars under the name the Me tab calls; the same five-star row as LevelStars.
 */
public class LevelViewHelper {
    public static void fillLevel(Context context, LinearLayout starLinear, int level) {
        // Hands straight on; the star rules live in LevelStars.setStars.
        LevelStars.setStars(context, starLinear, level);
    }
}
