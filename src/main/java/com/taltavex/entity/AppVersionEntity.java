package com.taltavex.entity;

/**
 * 版本更新信息
 * version holds the server's version code as text; callers parse it with Integer.parseInt and
 * compare it with the installed version code.
 */
public class AppVersionEntity {

    /**
     * Kept as text. Empty, null or non-digit values make Integer.parseInt throw
     * NumberFormatException, so callers must handle that before comparing with the installed
     * version code.
     */
    private String version;//版本号
    private String name;//版本名称
    private String description;//更新说明
    private String downloadUrl;//下载地址
    private boolean enabled;//是否开启更新
    private boolean mustUpdate;//是否强制更新

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}
