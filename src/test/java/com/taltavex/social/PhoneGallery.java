package com.taltavex.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in, for a test, for the phone's media store (Robolectric has none): the pictures the
 * test puts on the "phone", newest first, as the photo picker queries them.
 */
public class PhoneGallery extends ContentProvider {
    /**
     * Static, so the test that adds paths and the provider instance Robolectric creates share one
     * list. A test clears it before adding its pictures.
     */
    static final List<String> PICTURES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only the DATA column, whatever projection is asked for. Selection, arguments and sort
        // order are ignored.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // Walked backwards so the last picture added is the first row. For example, adding a.jpg
        // then b.jpg gives rows b, a.
        for (int i = PICTURES.size() - 1; i >= 0; i--) {
            cursor.addRow(new Object[]{PICTURES.get(i)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
