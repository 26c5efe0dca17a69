/*
 * Holds string constants shared across the app: keys under which values are saved and read, plus
 * fixed display texts and page links.
 */
package com.taltavex.config;

/**
 * Preference keys and fixed texts and links of the app.
 */
public final class AppConstants {
    /**
     * Unlike the other keys, this one ends in an underscore.
     */
    public static final String LOCATION_PREF_KEY = "location_cities_";
    public static final String QIANDAO_DATE_PREF_KEY = "qiandao_date";
    public static final String H5_ASSET_VERSION_PREF_KEY = "h5_asset_version";
    public static final String H5_DOWNLOAD_URL_PREF_KEY = "h5_download_url";
    public static final String H5_UNZIP_SUCCESS_URL_PREF_KEY = "h5_unzip_success_url";
    public static final String H5_ZIP_URL_PREF_KEY = "h5_zip_url";
    public static final String LAST_PATCH_URL_PREF_KEY = "last_patch_url";
    public static final String LAST_START_PREF_KEY = "last_start";
    public static final String NEED_ALERT_FEED_PREF_KEY = "need_alert_feed";
    public static final String SERVICE_API_PREF_KEY = "service_api";
    public static final String SWITCH_PLAY_SOUND_PREF_KEY = "switch_play_sound";
    public static final String GUIDE_DRINK_SETTING_PREF_KEY = "guide_drink_setting";
    public static final String GUIDE_CHOICE_DRINK_PREF_KEY = "guide_choice_drink";

    public static final String APP_STORE_LINK_URL = "http://api.host.example:8080/download.html";
    /**
     * Built from PageUrls.H5_HTML_PATH, so it points into the unpacked H5 package and follows that
     * path if it changes.
     */
    public static final String HELP_PAGE_URL = PageUrls.H5_HTML_PATH + "drinkHelp.html";
    public static final String DISPLAY_TEXT_SHORT = "喝水提醒";
    public static final String DISPLAY_TEXT_LONG = "记录每天喝的水，按时提醒，养成健康的喝水习惯。";
}
