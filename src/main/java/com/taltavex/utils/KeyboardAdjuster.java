package com.taltavex.utils;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘弹出时调整界面高度. The work is done by KeyboardResizeHelper; view, when it is a
 * RecyclerView, is kept scrolled to its last item while the content resizes.
 */
public class KeyboardAdjuster {

    /**
     * Only forwards to KeyboardResizeHelper.attach.
     */
    public static void attach(Activity activity, View view) {
        KeyboardResizeHelper.attach(activity, view);
    }
}
