package com.taltavex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taltavex.R;

/**
 * 图标资源. Icons are named by their resource name (e.g. a cup's "icon_drink_qingshui" or a menu
 * item's icon name) and looked up among the app's mipmaps, then its drawables.
 */
public class IconResUtils {

    /**
     * Capture mode: the view itself. Any other mode captures the whole window of the activity.
     */
    public static final int CAPTURE_VIEW = 1;

    /**
     * The mipmap or drawable id named iconName, or 0 (no image) when there is none.
     */
    public static int getIconRes(String iconName) {
        // null or "" returns 0 without the reflection lookups.
        if (iconName == null || iconName.length() == 0) {
            return 0;
        }
        // A name present in both is taken from mipmap.
        int id = findId(R.mipmap.class, iconName);
        return id != 0 ? id : findId(R.drawable.class, iconName);
    }

    private static int findId(Class<?> resClass, String name) {
        try {
            // Reads the static int of the generated R class by reflection; an unknown name gives 0
            // instead of throwing.
            return resClass.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    /**
     * The resource ids listed in an array resource, as ResourceIdUtils.getResourceIds.
     */
    public static int[] getResIdArray(Context context, int arrayResId) {
        return ResourceIdUtils.getResourceIds(context, arrayResId);
    }

    /**
     * Draws the view (mode CAPTURE_VIEW) or the activity's whole window (any other mode) into a new
     * bitmap of its laid-out size. A view not laid out yet (size 0) makes this throw
     * IllegalArgumentException.
     */
    public static Bitmap captureView(Activity activity, View view, int mode) {
        // With CAPTURE_VIEW the view is drawn; in any other mode the view argument is ignored.
        View target = mode == CAPTURE_VIEW ? view : activity.getWindow().getDecorView();
        // ARGB_8888 costs 4 bytes per pixel, e.g. a 1080x1920 window needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        return bitmap;
    }
}
