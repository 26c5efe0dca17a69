/*
 * Serializable app settings: an ad list, a download URL, alias, HTML package, patch, upgrade
 * prompt, an occupation list of UserWorkEntity, and several switches stored as strings. Only
 * downUrl, phonequery, shuituIsShow and shuibaoIsShow carry @DatabaseField, so only those four are
 * mapped to columns. Each boolean getter turns its string into a flag.
 */
package com.taltavex.entity;

import android.text.TextUtils;

import com.taltavex.config.AppConstants;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * app配置信息
 */

public class AppConfigEntity implements Serializable {
    private List<AdvertisementEntity> ad;
    @DatabaseField
    private String downUrl;
    private String alias;
    private String htmlpackage;
    private String adviceAlert; //投诉建议的提示
    private String patch;
    private String upgradePrompt;
    private List<UserWorkEntity> occuptionList;
    @DatabaseField
    private String phonequery;
    @DatabaseField
    private String shuituIsShow;
    @DatabaseField
    private String shuibaoIsShow;

    public String getDownUrl() {
        // A null or empty downUrl falls back to AppConstants.APP_STORE_LINK_URL, so callers get
        // either that constant or a non-empty value.
        return TextUtils.isEmpty(downUrl)?AppConstants.APP_STORE_LINK_URL:downUrl;
    }

    public List<UserWorkEntity> getOccuptionList() {
        return occuptionList;
    }

    /**
     * Each flag getter is true only for the exact string "1"; null counts as false.
     */
    public boolean canUseMobileSerch(){
        return "1".equals(phonequery);
    }
    
    public boolean shuituIsshow(){
        return "1".equals(shuituIsShow);
    }
    
    public boolean shuibaoIsshow(){
        return "1".equals(shuibaoIsShow);
    }
    public boolean isAdviceAlert() {
        return "1".equals(adviceAlert);
    }

    public String getAlias() {
        return alias;
    }

    public List<AdvertisementEntity> getAd() {
        return ad;
    }

    public String getPatch() {
        return patch;
    }

    public String getHtmlpackage() {
        return htmlpackage;
    }

    public String getUpgradePrompt() {
        return upgradePrompt;
    }
}
