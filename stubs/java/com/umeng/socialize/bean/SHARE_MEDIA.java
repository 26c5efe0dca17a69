package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng share's platform enum (no registry serves UMeng share).
 */
public enum SHARE_MEDIA {
    SINA,
    QZONE,
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    SMS,
    EMAIL,
    GENERIC;

    /** Package of the app that serves this platform on a device, or null. */
    public String getAppPackage() {
        switch (this) {
            case SINA:
                return "com.sina.weibo";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            default:
                return null;
        }
    }
}
