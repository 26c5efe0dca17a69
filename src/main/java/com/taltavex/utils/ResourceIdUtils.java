/*
 * Reads a typed-array resource into an int array of the resource ids it lists; an entry that is
 * not a resource reference becomes 0.
 */
package com.taltavex.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourceIdUtils {

    public static int[] getResourceIds(Context context, int arrayResId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int size = typedArray.length();
        int[] resourceIds = new int[size];
        for (int i = 0; i < size; i++) {
            resourceIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resourceIds;
    }
}
