package com.taltavex.entity;

/**
 * 我的页面指示项
 * image is a drawable name, looked up by the adapter, not a URL.
 */
public class MineIndicatorEntity {

    private String title;
    /**
     * Renaming the drawable breaks the lookup, since the name is resolved at run time.
     */
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
