package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for UMeng share's image media (no registry serves UMeng share). Only holds what it was
 * made from: a Bitmap, a drawable resource id, a URL or a file.
 */
public class UMImage {
    private final Context context;
    private final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.source = bitmap;
    }

    public UMImage(Context context, int drawableRes) {
        this.context = context;
        this.source = drawableRes;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.source = file;
    }

    /** The Bitmap, Integer resource id, String URL or File this image was made from. */
    public Object getSource() {
        return source;
    }

    /** The URL this image was made from, or null. */
    public String toUrl() {
        return source instanceof String ? (String) source : null;
    }

    public Context getContext() {
        return context;
    }
}
