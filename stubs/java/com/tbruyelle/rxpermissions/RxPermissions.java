package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Stand-in for RxPermissions 0.7/0.8 (RxJava 1, static getInstance), which no registry serves.
 *
 * <p>{@link #request(String...)} emits one Boolean, at subscription, on the subscribing thread:
 * true when every permission is granted now. When some are not and the context is an Activity,
 * it also asks the platform for them (ActivityCompat.requestPermissions: the system dialog on a
 * device) but does not wait for the answer: the emitted value is the grant state at the time of
 * the call, so a permission the user grants in that dialog counts on the next request. Under
 * Robolectric the answer follows the permissions granted to the application.
 */
public class RxPermissions {

    /** Request code used for the platform request. */
    public static final int REQUEST_CODE = 42;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * An instance for {@code context}; an Activity context is the one asked to show the platform
     * request. No reference outlives the returned object.
     */
    public static RxPermissions getInstance(Context context) {
        // RxPermissions 0.7/0.8 keeps one shared instance on the application context. This stub
        // makes a new one per call, holding the given context.
        return new RxPermissions(context);
    }

    /** Emits true if all {@code permissions} are granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException(
                    "RxPermissions.request requires at least one input permission");
        }
        return Observable.defer(() -> Observable.just(requestNow(permissions)));
    }

    /** True if {@code permission} is granted (always true before Android M). */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean requestNow(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    missing.toArray(new String[0]), REQUEST_CODE);
        }
        return false;
    }
}
