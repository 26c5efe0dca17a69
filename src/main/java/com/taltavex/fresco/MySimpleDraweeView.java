package com.taltavex.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView that can take the shape of the image it shows.
 */
public class MySimpleDraweeView extends SimpleDraweeView {

    public MySimpleDraweeView(Context context) {
        super(context);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(Uri uri) {
        setImageURI(uri);
    }

    /**
     * Gives the view the image's aspect ratio, so a view whose height is wrap_content takes the
     * height that matches its width.
     */
    public void setImageSize(float width, float height) {
        // Zero or negative sizes would give an infinite or negative ratio. They are skipped, and
        // the previous ratio stays.
        if (width > 0 && height > 0) {
            // For example, 800 x 400 gives a ratio of 2, so a view 300 px wide becomes 150 px
            // high.
            setAspectRatio(width / height);
        }
    }
}
