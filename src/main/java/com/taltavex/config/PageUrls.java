/*
 * Builds every page address by appending a file name to a single base path, so changing
 * H5_HTML_PATH moves all pages at once.
 */
package com.taltavex.config;

/**
 * Pages of the H5 package, which UpdateActivity unpacks into /data/data/com.taltavex/webFiles.
 */
public final class PageUrls {
    /**
     * A file URL into the app's private data directory; its trailing slash lets the page names
     * below be appended directly.
     */
    public static final String H5_HTML_PATH = "file:///data/data/com.taltavex/webFiles/reactProject/html/";

    public static final String RED_PACKET_PAGE_URL = H5_HTML_PATH + "redPacket.html";
    public static final String HOME_PAGE_URL = H5_HTML_PATH + "homePage.html";
    public static final String CHARGE_PAGE_URL = H5_HTML_PATH + "charge.html";
    public static final String LEST_MONEY_PAGE_URL = H5_HTML_PATH + "lestMoney.html";
    /**
     * Unlike the other pages, this one ends in a hash route instead of an .html file name.
     */
    public static final String BANK_CARD_PAGE_URL = H5_HTML_PATH + "bankCard#/";
    public static final String WALLET_PAGE_URL = H5_HTML_PATH + "wallet.html";
    public static final String COUPON_PAGE_URL = H5_HTML_PATH + "coupon.html";
    public static final String MINE_MEMBER_CENTER_URL = H5_HTML_PATH + "memberCenter.html";
    public static final String WATER_CLEANER_PAGE_URL = H5_HTML_PATH + "waterCleaner.html";
    public static final String WATER_METER_PAY_HISTORY_PAGE_URL = H5_HTML_PATH + "payHistory.html";
    public static final String HOTLINE_PAGE_URL = H5_HTML_PATH + "hotline.html";
}
