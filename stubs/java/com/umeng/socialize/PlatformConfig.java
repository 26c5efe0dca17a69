package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for UMeng share's PlatformConfig (no registry serves UMeng share). The setters store
 * the keys; {@link #getPlatform(SHARE_MEDIA)} reads them back. Nothing else uses them.
 */
public class PlatformConfig {

    /** The keys of one platform. */
    public interface Platform {
        SHARE_MEDIA getName();
    }

    public static class Weixin implements Platform {
        public String appId;
        public String appSecret;

        public Weixin(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        @Override
        public SHARE_MEDIA getName() {
            return SHARE_MEDIA.WEIXIN;
        }
    }

    public static class QQZone implements Platform {
        public String appId;
        public String appKey;

        public QQZone(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        @Override
        public SHARE_MEDIA getName() {
            return SHARE_MEDIA.QQ;
        }
    }

    public static class SinaWeibo implements Platform {
        public String appKey;
        public String appSecret;

        public SinaWeibo(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        @Override
        public SHARE_MEDIA getName() {
            return SHARE_MEDIA.SINA;
        }
    }

    public static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized void setWeixin(String appId, String appSecret) {
        Weixin weixin = new Weixin(appId, appSecret);
        configs.put(SHARE_MEDIA.WEIXIN, weixin);
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, weixin);
        configs.put(SHARE_MEDIA.WEIXIN_FAVORITE, weixin);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        QQZone qq = new QQZone(appId, appKey);
        configs.put(SHARE_MEDIA.QQ, qq);
        configs.put(SHARE_MEDIA.QZONE, qq);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret) {
        configs.put(SHARE_MEDIA.SINA, new SinaWeibo(appKey, appSecret));
    }

    /**
     * This stub gives null for a platform that no setter has stored. UMeng's class fills its map
     * with an empty entry for each platform when the class loads, and its setters fill those
     * entries in.
     */
    public static synchronized Platform getPlatform(SHARE_MEDIA platform) {
        return configs.get(platform);
    }
}
