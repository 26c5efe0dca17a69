package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for UMeng share 6.0's UMShareAPI (no registry serves UMeng share). No third-party
 * platform is reached: authorisation and profile requests answer the listener's onError at once,
 * on the calling thread; nothing is ever authorised. {@link #isInstall} reports whether the
 * platform's app is installed on the device.
 */
public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    /** An API object for {@code context} (it keeps no state, so none is shared). */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** Whether the app of {@code platform} (WeChat, QQ, Weibo) is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform == null ? null : platform.getAppPackage();
        if (pkg == null) {
            return false;
        }
        Context ctx = activity != null ? activity : context;
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Never authorised. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Third-party login: fails at once. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                    new UnsupportedOperationException("UMeng login is not available in this build"));
        }
    }

    /** Third-party profile: fails at once. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                    new UnsupportedOperationException("UMeng login is not available in this build"));
        }
    }

    /** Removing an authorisation that never exists: done. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
        }
    }

    /** No platform screen is ever started, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
