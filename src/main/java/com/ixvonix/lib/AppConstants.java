/*
 * Shared string and number constants: package names, keys starting with key_, upper-case key
 * names, opaque literals, a click URL template, a Play Store link builder and two groups of
 * numbered int codes. Except for flashMode and the URL template, all of them are fixed at compile
 * time.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

public class AppConstants {
    public static final String keyboardPackage = "com.qisiemoji.inputmethod";
    public static final String tabCurrentKey = "key_tab_current";
    public static final String foundationPackage = "com.monotype.android.font.foundation";
    public static final String flipFontPackPackage = "com.monotype.android.font.fontpack.flipfont";
    public static final String customFontPackage = "com.monotype.android.font.custom";
    public static final String facebookUrl = "http://www.facebook.com/ExamplePage";

    public static final String themeKey = "key_theme";
    public static final String emojiKey = "key_emoji";
    public static final String itemKey = "key_item";
    public static final String mediumKey = "key_medium";
    public static final String sourceKey = "key_source";
    public static final String pushKey = "key_push";
    public static final String campaignRefKey = "key_campaign_ref";
    public static final String fromPushTypeKey = "key_from_push_type";
    public static final String unknownValue = "unknown";
    public static final String adValue = "AD";
    public static final String categoryKey = "key_category";
    public static final String selectedIndexKey = "key_selected_idx";
    public static final String wallpaperInfoListKey = "key_wallpaper_info_list";
    public static final String categoryKeyName = "key_category_key";
    public static final String sourceButtonKey = "key_source_button";

    public static final String deviceUidKey = "DEVICE_UID";
    public static final String umengChannelKey = "UMENG_CHANNEL";
    public static final String appNameKey = "XMHT_APPNAME";

    /**
     * Opaque literals kept exactly as written; RecommendManager passes opaqueValueY to its
     * recommend request. opaqueValueC and opaqueValueD hold the same text.
     */
    public static final String opaqueValueY = "o48o-bnc";

    public static final String opaqueValueZ = "wON3QDI9Ke";

    public static final String opaqueValueA = "7c9x1tr_4t";
    public static final String opaqueValueB = "mA1cfrwpx1";
    public static final String opaqueValueC = "wF3ngBNJAZ";
    public static final String opaqueValueD = "wF3ngBNJAZ";
    public static final String opaqueValueE = "LglqI3K8ZC";
    public static final String opaqueValueF = "EhBRzelNAu";
    public static final String opaqueValueG = "9vEXyruZc6";
    public static final String opaqueValueH = "t-EL6RH_qS";
    public static final String opaqueValueI = "Qb-6IehxxS";
    public static final String opaqueValueJ = "B8Oz6wR1Hz";


    /**
     * Unlike the other fields, these two are not final, so any code can reassign them at run time.
     */
    public static String flashMode = "flashmode";
    /**
     * A String.format template whose two %s slots take a site id and then a device id, in that
     * order.
     */
    public static String kochavaClickUrlTemplate = "https://control.kochava.com/v1/cpi/click?campaign_id=YOUR_CAMPAIGN_ID&network_id=YOUR_NETWORK_ID&site_id=%s&device_id=%s";


    /**
     * Builds a Play Store details link whose referrer query is already percent-encoded.
     * packageName and medium are inserted as they are, so a medium containing & or = would change
     * the referrer's fields. Example: medium banner becomes utm_medium%3Dbanner inside the
     * referrer.
     */
    public static String buildPlayStoreUrl(@NonNull String packageName, String medium) {
        return "https://play.google.com/store/apps/details?id="+ packageName + "&referrer=utm_source%3Dhifont%26utm_medium%3D"+ medium + "%26utm_campaign%3Dhifont%26utm_term%3D%26utm_content%3D%26";
    }
    /**
     * Plain int codes 1 to 12, named by their number.
     */
    public interface CodeType {
        int codeOne = 1;
        int codeTwo = 2;
        int codeThree = 3;
        int codeFour = 4;
        int codeFive = 5;
        int codeSix = 6;
        int codeSeven = 7;
        int codeEight = 8;
        int codeNine = 9;
        int codeTen = 10;
        int codeEleven = 11;
        int codeTwelve = 12;
    }

    /**
     * Item type numbers 1 to 11, then 16; no constants exist for 12 to 15.
     */
    public interface ItemType {
        int typeOne = 1;
        int typeTwo = 2;
        int typeThree = 3;
        int typeFour = 4;
        int typeFive = 5;
        int typeSix = 6;
        int typeSeven = 7;
        int typeEight = 8;
        int typeNine = 9;
        int typeTen = 10;
        int typeEleven = 11;
        int typeSixteen = 16;
    }
}
