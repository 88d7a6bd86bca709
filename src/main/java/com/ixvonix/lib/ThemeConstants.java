/*
 * String constants: a theme manager package name, an "other" tag and two toggle key names.
 */
package com.ixvonix.lib;

public class ThemeConstants {

    public static final String themePackageName = "com.huawei.android.thememanager";    // 主题
    public static final String otherTag = "other";                                      // 其他标签
    public static final String globalToggleKey = "global_toggle";
    public static final String googleToggleKey = "google_toggle";
}
