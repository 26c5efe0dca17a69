package com.taltavex.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录 (WeChat, QQ, Weibo) through the UMeng share SDK: the user authorises the app on the
 * platform, then the platform profile is read and handed to the listener as the parameters the
 * server's third-party login and binding take: openId, thirdNick, thirdHeadPic and openType.
 * A failure or a cancel ends in thirdLoginError.
 */
public class ThirdLoginHelper {

    private final Activity activity;
    private final UMShareAPI shareAPI;

    private ThirdLoginHelper(Activity activity, UMShareAPI shareAPI) {
        this.activity = activity;
        // A null shareAPI falls back to UMShareAPI.get(activity).
        this.shareAPI = shareAPI != null ? shareAPI : UMShareAPI.get(activity);
    }

    /**
     * Returns a new helper on every call.
     */
    public static ThirdLoginHelper getInstance(Activity activity, UMShareAPI shareAPI) {
        return new ThirdLoginHelper(activity, shareAPI);
    }

    public void login(final SHARE_MEDIA platform, final ThirdLoginListener listener) {
        // A null platform ends in thirdLoginError without a toast; listener must not be null.
        if (platform == null) {
            listener.thirdLoginError();
            return;
        }
        // Two steps: authorisation, then the profile read; only a completed authorisation leads on
        // to readProfile.
        shareAPI.doOauthVerify(activity, platform, new AuthListener(listener) {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The data from authorisation is not used; the profile read supplies the fields.
                readProfile(media, listener);
            }
        });
    }

    private void readProfile(SHARE_MEDIA platform, final ThirdLoginListener listener) {
        shareAPI.getPlatformInfo(activity, platform, new AuthListener(listener) {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // A profile read that completes without data counts as a failure.
                if (data == null) {
                    listener.thirdLoginError();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // Platforms name their fields differently, so each value takes the first non-empty
                // of its keys, else "".
                map.put("openId", firstOf(data, "openid", "uid"));
                map.put("thirdNick", firstOf(data, "name", "screen_name"));
                map.put("thirdHeadPic", firstOf(data, "iconurl", "profile_image_url"));
                map.put("openType", media.toString());
                listener.thirdLoginSuccess(map, media);
            }
        });
    }

    /**
     * The first non-empty value among keys, or "".
     */
    private static String firstOf(Map<String, String> data, String... keys) {
        for (String key : keys) {
            String value = data.get(key);
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return "";
    }

    /**
     * Ends in thirdLoginError on an error (after a "登录失败" toast) or a cancel.
     */
    private abstract class AuthListener implements UMAuthListener {
        private final ThirdLoginListener listener;

        AuthListener(ThirdLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showToast(activity, "登录失败");
            listener.thirdLoginError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            listener.thirdLoginError();
        }
    }

    public interface ThirdLoginListener {
        void thirdLoginSuccess(Map<String, Object> map, SHARE_MEDIA platform);

        void thirdLoginError();
    }
}
