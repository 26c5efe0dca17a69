/*
 * Handles one download per start request: it sets the state mark, hands a ProgressSubscriber to
 * HttpMethods.downloadFile, and on success writes the body to a file and opens the installer;
 * success and error both clear the mark and stop with this request's startId.
 */
package com.taltavex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.taltavex.exception.ApiException;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.PreferenceHelper;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * Downloads a new version's APK (extras "download_url" and "ver") and opens the installer. While
 * it downloads, "downloadstate"+versionCode holds "1", so the update check does not offer it again.
 */
public class UpdateVersionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or an empty url ends this request at once, and the preference is never
        // set.
        String url = intent == null ? null : intent.getStringExtra("download_url");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The key carries the installed version code, e.g. code 41 gives "downloadstate41".
        final String stateKey = "downloadstate" + AppUtils.getVersionCode(this);
        final String fileName = "iwater_" + intent.getStringExtra("ver") + ".apk";
        PreferenceHelper.putString2(this, stateKey, "1");
        ProgressSubscriber<ResponseBody> subscriber = new ProgressSubscriber<ResponseBody>(this) {
            @Override
            public void onSuccess(ResponseBody body) {
                String path = FileUtils.downloadToFile(body, fileName);
                // The mark is cleared before the null check, so a failed file write also clears
                // it.
                PreferenceHelper.putString2(UpdateVersionService.this, stateKey, "");
                if (path != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    // A service context has no task of its own, so the installer needs a new one.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                // stopSelf(startId) stops the service only when no later start request has
                // arrived.
                stopSelf(startId);
            }

            @Override
            public void onError(ApiException e) {
                PreferenceHelper.putString2(UpdateVersionService.this, stateKey, "");
                stopSelf(startId);
            }
        };
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().downloadFile(subscriber, url);
        // If the process dies, the system does not restart the service to redeliver this intent.
        return START_NOT_STICKY;
    }
}
