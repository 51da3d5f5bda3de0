/*
 * Holds mutable static settings that other code reads at run time, plus a fallback banner list
 * that is filled once when the class loads.
 */
package com.welronia.common.config;

import com.welronia.smartestate.android.entry.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the NEW screens: the base address of the web pages and the host of the pictures
 * (settings: the start command and the tests point them at this machine) and the banners shown
 * when the server has none.
 */
public class AppConfig {

    /** Web page base, without a trailing "/"; pages append "/path". */
    public static String WEB_BASE_URL = "http://h5.primary.example";

    /** Host of the server's pictures, without a trailing "/" (a setting, like WEB_BASE_URL). */
    public static String IMAGE_HOST = "http://img.cdn.example";

    /**
     * A shared, mutable list; the static block below gives it one banner that points at a bundled
     * asset.
     */
    public static final List<BannerItem> defaultBanners = new ArrayList<>();

    static {
        BannerItem banner = new BannerItem();
        banner.pic = "file:///android_asset/banner/new_house.png";
        defaultBanners.add(banner);
    }

    public static void setWebBaseUrl(String url) {
        // Removes at most one trailing slash. Example: "x/" becomes "x", but "x//" keeps one
        // slash, because only a single character is cut.
        WEB_BASE_URL = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
