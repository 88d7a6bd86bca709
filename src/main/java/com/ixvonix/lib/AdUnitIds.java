/*
 * String constants naming ad placements: seven detail-page placement ids and several keys for
 * font-detail and list ads. Because they are compile-time constants, their values are copied into
 * every class that reads them, so changing one requires rebuilding those classes.
 */
package com.ixvonix.lib;

public class AdUnitIds {

    public static final String detailsAdPrimary = "YOUR_FB_PLACEMENT_ID_1";
    public static final String detailsAdSecondary = "YOUR_FB_PLACEMENT_ID_2";
    public static final String detailsAdTertiary = "YOUR_FB_PLACEMENT_ID_3";
    public static final String detailsAdQuaternary = "YOUR_FB_PLACEMENT_ID_4";
    public static final String detailsAdQuinary = "YOUR_FB_PLACEMENT_ID_5";
    public static final String detailsAdSenary = "YOUR_FB_PLACEMENT_ID_6";
    public static final String detailsAdSeptenary = "YOUR_FB_PLACEMENT_ID_7";

    public static final String fontDetailsBanner = "hifont_font_detalis_banner";
    public static final String fontDetailsBannerAlt = "hifont_font_detalis_banner1";
    //详情界面下载图标广告
    public static final String fontDetailsDownloadIconAds = "hifont_font_details_downLoad_icon_ads";
    //详情界面未下载前广告
    public static final String fontDetailsBeforeDownloadIconAds = "hifont_font_details_before_download_icon_ads";
    public static final String expandListAds = "hifont_expand_list_ads";
    public static final String fontDetailsSecondDownloadAds = "hifont_font_details_second_download_ads";
    public static final String fontDetailsLauncherAds = "hifont_fontdetails_getlauncher_ad";
}
