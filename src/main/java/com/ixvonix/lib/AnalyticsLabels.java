/*
 * String constants for analytics event labels: content types, actions, page and menu names, flip
 * sections and font kinds. The string is what gets logged, so renaming a constant leaves logs
 * unchanged, but changing a value changes the logged label.
 */
package com.ixvonix.lib;

public class AnalyticsLabels {
    public static final String emojiLabel = "emoji";
    public static final String stickerLabel = "sticker";
    public static final String soundLabel = "sound";
    public static final String webLabel = "web";
    public static final String itemLabel = "item";
    public static final String expandLabel = "expand";
    public static final String themeLabel = "theme";
    public static final String bannerLabel = "banner";
    public static final String buttonLabel = "button";
    public static final String sliderLabel = "slider";
    public static final String fontCategoryLabel = "font_category";

    /**
     * Action labels for what happened to an item or a page.
     */
    public static final String showDetailsLabel = "show_details";
    public static final String installedLabel = "installed";
    public static final String clickLabel = "click";
    public static final String showLabel = "show";
    public static final String pageLabel = "page";
    public static final String positionLabel = "position";
    public static final String downloadLabel = "download";

    public static final String myFontLabel = "my_font";
    public static final String fontModeLabel = "font_mode";

    /**
     * Names for online content lists and for pages.
     */
    public static final String categoryOnlineLabel = "category_online";
    public static final String allOnlineLabel = "all_online";
    public static final String keyboardOnlineLabel = "keyboard_online";
    public static final String keyboardPromotionLabel = "keyboard_promotion";
    public static final String fontOnlineLabel = "font_online";
    public static final String openLabel = "open";
    public static final String myFontPageLabel = "myfont";
    public static final String aboutPageLabel = "about";
    public static final String mainNavigationOnlineLabel = "main_navigation_online";
    public static final String homeLabel = "home";
    public static final String popularOnlineLabel = "papular_online";
    public static final String emojiOnlineLabel = "emoji_online";

    /**
     * Labels for settings entries.
     */
    public static final String clearCacheLabel = "clearcahce";
    public static final String languageLabel = "language";

    /**
     * categoryName and categoryPageLabel share the value category, and aboutLabel and
     * aboutPageLabel share about, so a logged value alone cannot tell either pair apart.
     */
    public static final String categoryName = "category";
    public static final String fontRecoveryLabel = "font_recovery";
    public static final String feedbackLabel = "feedback";
    public static final String aboutLabel = "about";
    public static final String fragmentsLabel = "Fragments";
    public static final String tabChangeLabel = "tab_change";

    public static final String differentSignaturesLabel = "different_signatures";


    public static final String appMenuLabel = "app_menu";
    public static final String fontModeMenuLabel = "font_mode_menu";
    public static final String fontRecoveryModeMenuLabel = "font_recovery_mode_menu";

    /**
     * Show and dismiss labels for a page.
     */
    public static final String pageShowLabel = "page_show";
    public static final String pageDismissLabel = "page_dismiss";

    /**
     * Flip-section labels, followed by the card label.
     */
    public static final String flipCategoryLabel = "flip_category";
    public static final String flipHomeLabel = "flip_home";
    public static final String flipPopularLabel = "flip_popular";
    public static final String flipEmojiLabel ="flip_emoji";
    public static final String flipAllLabel = "flip_all";
    public static final String cardLabel = "card";

    public static final String hotLabel = "hot";
    public static final String newLabel = "new";

    /**
     * Font kinds: all, flip and color, plus the category page.
     */
    public static final String allFontLabel = "allfont";
    public static final String flipFontLabel = "flipfont";
    public static final String colorFontLabel = "colorfont";
    public static final String categoryPageLabel = "category";


}
