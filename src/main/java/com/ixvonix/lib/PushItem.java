/*
 * Holds one push notification's title, subtitle, item key, banner, icon and target package.
 * ThemePushManager builds and merges these objects and stores lists of them as JSON through Gson.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class PushItem {

    @Nullable
    private String title = null;

    @Nullable
    private String subTitle = null;

    @Nullable
    private String key = null;

    @Nullable
    public String banner = null;

    @Nullable
    public String icon = null;

    @Nullable
    private String pkgName = null;

    /**
     * Stores a field only when its argument is non-empty, so both null and "" end up as null. For
     * example, new PushItem("", "Hi", null, ...) has a null title and the subtitle "Hi". Callers
     * test fields with TextUtils.isEmpty, which treats the two cases the same.
     */
    public PushItem(@Nullable String title, @Nullable String subTitle,
                    @Nullable String key, @Nullable String banner,
                    @Nullable String icon, @Nullable String pkgName) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(subTitle)) {
            this.subTitle = subTitle;
        }
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
        }
        if (!TextUtils.isEmpty(banner)) {
            this.banner = banner;
        }
        if (!TextUtils.isEmpty(icon)) {
            this.icon = icon;
        }
        if (!TextUtils.isEmpty(pkgName)) {
            this.pkgName = pkgName;
        }
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubTitle() {
        return subTitle;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getBanner() {
        return banner;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    @Nullable
    public String getPkgName() {
        return pkgName;
    }

    /**
     * Builds multi-line debug text in which absent fields print as null.
     */
    @Override
    public String toString() {
        return "title : " + title + "\n\t, subTitle : " + subTitle +
            "\n\t, icon : " + icon + "\n\t, banner : " + banner +
            "\n\t, mPkgName : " + pkgName + "\n\t, key : " + key;
    }
}
