/*
 * Shows a share popup with entries for WeChat, WeChat Moments, Weibo and QQ, and sends the chosen
 * content through the UMeng ShareAction. A single shared instance is rebound to the caller's
 * activity, parameter map and callback by each getInstance call. setupSharePopup and showShareMenu
 * store the title, text, URL, image and view in fields, and the click listener and shareToPlatform
 * read those fields later. In the third-party-login module, a tap first logs in, then asks the
 * server for a generated image, and only then shares. A successful share logs an analytics event,
 * notifies the callback, shows a toast and reports the share to the server.
 */
package com.taltavex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.UserDao;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.widget.SharePopupWindow;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Passes itself to each ShareAction as the callback, so onResult, onError and onCancel receive the
 * platform results.
 */
public class ShareHelper implements UMShareListener {
    Activity activity;
    /**
     * Created lazily on first use and then reused, so its fields keep the last caller's content
     * until they are overwritten.
     */
    private static ShareHelper instance;
    private String shareTitle;
    private String shareText;
    private String shareTargetUrl;
    private View shareView;
    /**
     * Passed to IconResUtils.captureView when the view is captured; showSharePopup fixes it to 1.
     */
    private int captureMode;
    /**
     * Set only in showShareMenu, and handed to ThirdLoginHelper in the login flow.
     */
    private UMShareAPI umShareApi;

    /**
     * Sends the share result to the server: the way and module as strings, the shared text, and
     * parmMap nested under "parmMap" when present. A success calls onShareNetSuccess, and a
     * failure is only logged.
     */
    private void reportShareCallback(Context context, int shareWay, int shareMoudle, String shareMessage) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("shareMode", String.valueOf(shareWay));
        hashMap.put("shareMoudle", String.valueOf(shareMoudle));
        hashMap.put("shareMessage", shareMessage);
        if (parmMap != null) {
            hashMap.put("parmMap", parmMap);
        }
        ProgressSubscriber<Object> pro = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object o) {
                LogUtils.logMessage("分享回调服务器成功");
                if (shareListener != null) {
                    shareListener.onShareNetSuccess(parmMap);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.logMessage("分享回调服务器失败");
            }
        };
        // Runs without a progress dialog, because this fires after the platform has already
        // returned.
        pro.setNeddProgress(false);
        HttpMethods.getInstance().shareCallBack(pro, hashMap);
    }

    /**
     * Set by setupSharePopup, cleared by showShareMenu, and replaced by the server's image URL in
     * requestRedShare.
     */
    String shareImageUrl;
    //分享模块
    private int shareModule;
    public final static int MODULE_DEFAULT = 1;
    public final static int SHARE_MODULE_2 = 2;
    public final static int QQ_SHARE_MODULE = 4;

    public static final int SHARE_KIND_10 = 10;
    public static final int SHARE_KIND_11 = 11;
    public static final int SHARE_KIND_12 = 12;
    public static final int SHARE_KIND_13 = 13;
    //登录分享方式
    public static final int THIRD_PARTY_LOGIN = 14;


    //分享方式 微信
    public static final int WECHAT_MODE = 1;
    //分享方式 微信朋友圈
    public static final int WECHAT_FRIENDS_MODE = 2;
    //分享方式 微博
    public static final int WEIBO_MODE = 3;
    //分享方式 qq
    public static final int QQ_RESULT_CODE = 4;

    /**
     * recordShareEvent tags module 1 as "homepage"; MODULE_DEFAULT has the same value, so it is
     * tagged the same way.
     */
    public static final int MODULE_HOMEPAGE = 1;

    /**
     * Passes null for the map and callback, which clears any that an earlier caller set on the
     * shared instance.
     */
    public static ShareHelper getInstance(Activity activity) {
        return getInstance(activity, null, null);
    }

    /**
     * Every call overwrites the activity, map and callback, so only the most recent caller is
     * notified.
     */
    public static ShareHelper getInstance(Activity activity, Map<String, Object> map, ShareCallback shareListener) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        instance.activity = activity;
        instance.parmMap = map;
        instance.shareListener = shareListener;
        return instance;
    }

    private ShareHelper() {
    }

    public void showSharePopup(String shareTitle, String shareText, String shareTargetUrl,
                               String shareImageUrl, View shareView, int shareModule, View parentView) {
        // Uses capture mode 1 and otherwise forwards the arguments unchanged.
        showSharePopupCustomized(shareTitle, shareText, shareTargetUrl, shareImageUrl,
                shareView, 1, shareModule, parentView);
    }

    public void showSharePopupCustomized(String shareTitle, String shareText, String shareTargetUrl,
                                         String shareImageUrl, View shareView, int captureMode, int shareModule, View parentView) {
        // Supplies a fixed three-entry menuContent array to the popup.
        setupSharePopup(shareTitle, shareText, shareTargetUrl,
                shareImageUrl, shareView, captureMode, shareModule, parentView, new String[]{"1", "2", "3"});
    }

    /**
     * Given back unchanged to both ShareCallback methods and nested in the server report.
     */
    private Map<String, Object> parmMap;

    /**
     * 显示分享弹框
     */
    public void setupSharePopup(String shareTitle, String shareText, String shareTargetUrl,
                                String shareImageUrl, View shareView, int captureMode, int shareModule, View parentView, String[] menuContent) {
        // Stored for later, because the actual share happens only when the user taps an entry in
        // the popup.
        this.shareTitle = shareTitle;
        this.shareModule = shareModule;
        this.shareText = shareText;
        this.shareImageUrl = shareImageUrl;
        this.shareTargetUrl = shareTargetUrl;
        this.shareView = shareView;
        this.captureMode = captureMode;
        // An empty value or the literal "null" in any letter case falls back to the app default;
        // for example "NULL" becomes DISPLAY_TEXT_SHORT.
        if (TextUtils.isEmpty(shareTitle) || "null".equalsIgnoreCase(shareTitle)) {
            this.shareTitle = AppConstants.DISPLAY_TEXT_SHORT;
        }
        if (TextUtils.isEmpty(shareText) || "null".equalsIgnoreCase(shareText)) {
            this.shareText = AppConstants.DISPLAY_TEXT_LONG;
        }
        if (TextUtils.isEmpty(shareTargetUrl) || "null".equalsIgnoreCase(shareTargetUrl)) {
            this.shareTargetUrl = AppConstants.APP_STORE_LINK_URL;
        }
        // The cancel id has no case in shareClickListener, so tapping it leaves the platform null
        // and shares nothing.
        int[] ids = {R.id.tv_share_wxpyq, R.id.tv_share_wx, R.id.tv_share_xlwb,
                R.id.tv_share_qq, R.id.btn_share_cancel};
        new SharePopupWindow(activity, R.layout.layout_share_pop, ids, shareClickListener, R.id.pop_bg, false, menuContent
        ).show(parentView);
    }

    /**
     * Resets all content to the app defaults and clears the view and image. The launcher icon is
     * then used unless requestRedShare later supplies an image URL.
     */
    public void showShareMenu(int shareModule, View anchorView, String[] menuContent) {
        if (umShareApi == null) {
            umShareApi = UMShareAPI.get(activity);
        }
        this.shareModule = shareModule;
        this.shareView = null;
        this.shareImageUrl = null;
        this.shareTitle = AppConstants.DISPLAY_TEXT_SHORT;
        this.shareText = AppConstants.DISPLAY_TEXT_LONG;
        this.shareTargetUrl = AppConstants.APP_STORE_LINK_URL;
        int[] ids = {R.id.tv_share_wxpyq, R.id.tv_share_wx, R.id.tv_share_xlwb,
                R.id.tv_share_qq, R.id.btn_share_cancel};
        new SharePopupWindow(activity, R.layout.layout_share_pop, ids, shareClickListener, R.id.pop_bg, false, menuContent
        ).show(anchorView);
    }

    /**
     * Maps the tapped view id to a platform, checks that the app is installed, and then either
     * starts the login flow or shares directly.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SHARE_MEDIA platform = null;
            switch (v.getId()) {
                case R.id.tv_share_wx:
                    //微信
                    platform = SHARE_MEDIA.WEIXIN;
                    break;
                case R.id.tv_share_wxpyq:
                    //微信朋友圈
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.id.tv_share_qq:
                    //QQ
                    platform = SHARE_MEDIA.QQ;
                    break;
                case R.id.tv_share_xlwb:
                    //新浪微博
                    shareText = shareText + shareTargetUrl;
                    platform = SHARE_MEDIA.SINA;
                    break;
            }
            // When the app is missing, isShareAppInstalled has already shown a toast and nothing
            // else happens.
            if (platform != null && isShareAppInstalled(platform)) {
                if (shareModule == THIRD_PARTY_LOGIN) {
                    // An effectively final copy is needed because platform is reassigned in the
                    // switch and the anonymous listener captures it.
                    SHARE_MEDIA finalPlatform = platform;
                    ThirdLoginHelper.getInstance(activity, umShareApi).login(platform, new ThirdLoginHelper.ThirdLoginListener() {
                        @Override
                        public void thirdLoginSuccess(Map<String, Object> map, SHARE_MEDIA platform) {
                            LogUtils.logMessage(map.get("thirdHeadPic").toString() + "---" + map.get("thirdNick").toString());
                            // Uses the login's avatar and nickname to request the share image; a
                            // login error does nothing.
                            requestRedShare(finalPlatform, map.get("thirdHeadPic").toString(), map.get("thirdNick").toString());
                        }

                        @Override
                        public void thirdLoginError() {
                        }
                    });
                } else {
                    shareToPlatform(platform);
                }
            }
        }
    };

    /**
     * Reads the user's id and nickname from the local database, which requires the activity to be
     * a BaseActivity, or the cast throws. The server turns the avatar, nickname and a link to a
     * web page into an image URL.
     */
    private void requestRedShare(SHARE_MEDIA platform, String thirdHeadPic, String thirdNick) {
        String userId = UserDao.getUserId(((BaseActivity) activity).getDBHelper());
        String userNick = UserDao.getCurrentUser(((BaseActivity) activity).getDBHelper()).getUsernick();
        ProgressSubscriber<Object> pro = new ProgressSubscriber<Object>(activity) {
            @Override
            public void onSuccess(Object o) {
                // An empty response leaves the image unchanged and shares nothing.
                if (!TextUtils.isEmpty(o.toString())) {
                    shareImageUrl = o.toString();
                    // QQ needs storage permissions to be granted before the share can go ahead;
                    // the other platforms share at once.
                    if (platform == SHARE_MEDIA.QQ) {
                        RxPermissions.getInstance(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean o) {
                                onSdcardPermissionResult(platform, o);
                            }
                        });
                    } else {
                        shareToPlatform(platform);
                    }
                }
            }

            // If the permission is refused, a toast is shown and the share is dropped.
            final void onSdcardPermissionResult(SHARE_MEDIA platform, Boolean o) {
                if ((Boolean) o) {
                    shareToPlatform(platform);
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.permission_error_sdcard_camera));
                }
            }
        };

        ((BaseActivity) activity).addRequest(pro);

        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("headPicUrl", thirdHeadPic);
        hashMap.put("userNick", thirdNick);
        String url = "http://app.share-host.example/appWeb/activity/share/html/redPacketShare.html?userId="
                + userId + "&userNick=" + userNick;
        // The page link with the user's id and nickname is sent as the text for the QR code.
        hashMap.put("qrCodeText", url);
        pro.setNeddProgress(false);
        HttpMethods.getInstance().getRedShareInfo(pro, hashMap);
    }

    /**
     * 判断是否安装了分享应用
     */
    private boolean isShareAppInstalled(SHARE_MEDIA platform) {
        // Moments is checked as WeChat, since both are served by the same app; the reassignment
        // stays inside this method.
        if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
            platform = SHARE_MEDIA.WEIXIN;
        }
        boolean isInstall = false;
        // Platforms not named below return false without a toast, but the click listener can only
        // pass these four.
        if (UMShareAPI.get(activity).isInstall(activity, platform)) {
            isInstall = true;
        } else if (platform == SHARE_MEDIA.QQ) {
            ToastUtils.show(activity, activity.getString(R.string.text_error_install_qq));
            isInstall = false;
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            ToastUtils.show(activity, activity.getString(R.string.text_error_install_weixin));
            isInstall = false;
        } else if (platform == SHARE_MEDIA.SINA) {
            ToastUtils.show(activity, activity.getString(R.string.text_error_install_weibo));
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * 分享到第三方平台
     */
    private void shareToPlatform(final SHARE_MEDIA platform) {
        // Example: WEIXIN_CIRCLE with a share view set gets no title or text, only the URL and the
        // captured image; WEIXIN always gets the title, the text and the image URL or icon.
        ShareAction shareAction = new ShareAction(activity).setPlatform(platform);
        shareAction.setCallback(this);
        if (platform == SHARE_MEDIA.WEIXIN || shareView == null) {
            shareAction.withTitle(shareTitle);
        }
        if (platform == SHARE_MEDIA.WEIXIN || shareView == null) {
            shareAction.withText(shareText);
        }
        shareAction.withTargetUrl(shareTargetUrl);
        if (shareView != null && platform != SHARE_MEDIA.WEIXIN) {
            try {
                Bitmap cacheBitmap = IconResUtils.captureView(activity, shareView, captureMode);
                shareAction.withMedia(new UMImage(activity, cacheBitmap));
            } catch (Exception e) {
                e.printStackTrace();
                shareAction.withTitle(AppConstants.DISPLAY_TEXT_SHORT);
                shareAction.withText(AppConstants.DISPLAY_TEXT_LONG);
                shareAction.withMedia(new UMImage(activity, R.mipmap.ic_launcher));
            }

        } else {
            if (TextUtils.isEmpty(shareImageUrl)) {
                shareAction.withMedia(new UMImage(activity, R.mipmap.ic_launcher));
            } else {
                shareAction.withMedia(new UMImage(activity, shareImageUrl));
            }
        }
        shareAction.share();
    }

    /**
     * 通过系统短信分享
     */
    @SuppressWarnings("unused")
    private void shareBySms(String smsBody) {
        // Targets one fixed component by name; startActivity throws ActivityNotFoundException on
        // devices that lack it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, smsBody);
        intent.setPackage("com.android.contacts");
        intent.setClassName("com.android.contacts",
                "com.android.mms.ui.ComposeMessageActivity");
        activity.startActivity(intent);
    }

    /**
     * 通过系统邮件分享
     */
    @SuppressWarnings("unused")
    private void shareByEmail(String subject, String body) {
        // Same fixed-component approach as shareBySms, aimed at a mail composer.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setPackage("com.android.email");
        intent.setClassName("com.android.email",
                "com.android.email.activity.MessageCompose");
        activity.startActivity(intent);
    }

    private ShareCallback shareListener;

    /**
     * onShareSuccess fires when the platform reports success, and onShareNetSuccess fires after
     * the server accepts the report; both receive parmMap.
     */
    public interface ShareCallback {
        void onShareSuccess(Map<String, Object> map);

        void onShareNetSuccess(Map<String, Object> map);
    }

    /**
     * The module stays an empty string unless shareModule is MODULE_HOMEPAGE, and each event is
     * recorded with a count of 1.
     */
    private void recordShareEvent(String channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", "");
        switch (shareModule) {
            case MODULE_HOMEPAGE:
                map.put("module", "homepage");
                break;
        }
        map.put("channel", channel);
        AnalyticsUtils.onEvent(activity, "shareBtn", map, 1);
    }

    /**
     * Maps the platform to the server's share-way code and an analytics channel; any other
     * platform keeps way 0 and a null channel.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        int shareWay = 0;
        String channel = null;
        if (platform == SHARE_MEDIA.QQ) {
            shareWay = QQ_RESULT_CODE;
            channel = "QQ";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            shareWay = WECHAT_MODE;
            channel = "WeChat";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareWay = WECHAT_FRIENDS_MODE;
            channel = "WeChatFriends";
        } else if (platform == SHARE_MEDIA.SINA) {
            shareWay = WEIBO_MODE;
            channel = "WeiBo";
        }
        recordShareEvent(channel);
        if (shareListener != null) {
            shareListener.onShareSuccess(parmMap);
        }
        ToastUtils.show(activity, "分享成功");
        // Reports the current shareText, which for Weibo already includes the appended URL.
        reportShareCallback(activity, shareWay, shareModule, shareText);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Failures and cancels only show a toast; they send no server report and call no callback.
        ToastUtils.show(activity, "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.show(activity, "分享已取消");
    }
}
