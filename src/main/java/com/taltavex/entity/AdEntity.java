/*
 * Plain mutable holder for one ad record: eight String fields, each with a getter and setter, and
 * no other logic. The deletion flag and the order are kept as text too, so any numeric or yes/no
 * reading of them is left to the caller. Sorting on adOrder as a String compares characters, which
 * puts "10" before "9".
 */
package com.taltavex.entity;

public class AdEntity {

    private String adId;
    private String adTitle;
    private String adDescription;
    private String adPicUrl;
    /**
     * Nothing here converts or checks this flag; a null stays null.
     */
    private String adIsDel;
    private String adOrder;
    private String resourceType;
    private String resourceId;

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdIsDel() {
        return adIsDel;
    }

    public void setAdIsDel(String adIsDel) {
        this.adIsDel = adIsDel;
    }

    public String getAdOrder() {
        return adOrder;
    }

    public void setAdOrder(String adOrder) {
        this.adOrder = adOrder;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }


}
