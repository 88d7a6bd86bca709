/*
 * Holds the description of one theme: nine strings, a download count and a list of preview
 * strings. It extends SugarRecord from Sugar ORM so it can be stored as a database row, and it
 * implements Parcelable so instances can be passed through Intents and Bundles. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, with the int count
 * written between categoryName and the preview list. The copy constructor copies each field
 * through the getters and setters.
 */
package com.elrotix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class PushMsgTargetThemeInfo extends SugarRecord implements Parcelable {
    /**
     * These keys spell each field's name; nothing in this class reads them.
     */
    public static final String THEME_KEY = "themeKey";
    public static final String THEME_NAME = "themeName";
    public static final String THEME_PKG_NAME = "themePkgName";
    public static final String THEME_AUTH_NAME = "themeAuthName";
    public static final String THEME_SIZE = "themeSize";
    public static final String THEME_DESC = "themeDesc";
    public static final String THEME_ICON = "themeIcon";
    public static final String THEME_MARK = "themeMark";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String PREVIEWS = "previews";
    public static final String THEME_DOWNLOAD_COUNT = "themeDownloadCount";

    /**
     * Rebuilds an instance from the no-argument constructor and the setters, reading values in the
     * order writeToParcel wrote them; a change to one side needs the same change to the other.
     */
    public static final Parcelable.Creator<PushMsgTargetThemeInfo> CREATOR = new Parcelable.Creator<PushMsgTargetThemeInfo>() {
        @Override
        public PushMsgTargetThemeInfo createFromParcel(Parcel source) {
            PushMsgTargetThemeInfo info = new PushMsgTargetThemeInfo();
            info.setThemeKey(source.readString());
            info.setThemeName(source.readString());
            info.setThemePkgName(source.readString());
            info.setThemeAuthName(source.readString());
            info.setThemeSize(source.readString());
            info.setThemeDesc(source.readString());
            info.setThemeIcon(source.readString());
            info.setThemeMark(source.readString());
            info.setCategoryName(source.readString());
            // The count must be read here, after categoryName and before the list, to match the
            // int written at the same point in writeToParcel.
            info.setThemeDownloadCount(source.readInt());
            // readStringList fills a list supplied by the caller, so a new ArrayList is created
            // for each instance and handed to the setter.
            ArrayList<String> previews = new ArrayList<>();
            source.readStringList(previews);
            info.setPreviews(previews);
            return info;
        }

        @Override
        public PushMsgTargetThemeInfo[] newArray(int size) {
            return new PushMsgTargetThemeInfo[size];
        }
    };
    private String themeKey;
    private String themeName;
    private String themePkgName;
    private String themeAuthName;
    /**
     * The size is kept as a string, not a number.
     */
    private String themeSize;
    private String themeDesc;
    private String themeIcon;
    private String themeMark;
    private String categoryName;
    /**
     * Holds whatever list reference was last set; it is null until a setter or the parcel creator
     * fills it.
     */
    private List<String> previews;
    private int themeDownloadCount;

    /**
     * CREATOR needs this empty constructor to build instances before filling them through setters.
     */
    public PushMsgTargetThemeInfo() {
    }

    /**
     * The copy is shallow for previews: both objects share the same list, so a change to one list
     * shows in the other.
     */
    public PushMsgTargetThemeInfo(PushMsgTargetThemeInfo other) {
        this.setThemeKey(other.getThemeKey());
        this.setThemeName(other.getThemeName());
        this.setThemePkgName(other.getThemePkgName());
        this.setThemeAuthName(other.getThemeAuthName());
        this.setThemeSize(other.getThemeSize());
        this.setThemeDesc(other.getThemeDesc());
        this.setThemeIcon(other.getThemeIcon());
        this.setThemeMark(other.getThemeMark());
        this.setCategoryName(other.getCategoryName());
        this.setThemeDownloadCount(other.getThemeDownloadCount());
        this.setPreviews(other.getPreviews());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeKey);
        dest.writeString(themeName);
        dest.writeString(themePkgName);
        dest.writeString(themeAuthName);
        dest.writeString(themeSize);
        dest.writeString(themeDesc);
        dest.writeString(themeIcon);
        dest.writeString(themeMark);
        dest.writeString(categoryName);
        dest.writeInt(themeDownloadCount);
        dest.writeStringList(previews);
    }

    public String getThemeKey() {
        return themeKey;
    }

    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemePkgName() {
        return themePkgName;
    }

    public void setThemePkgName(String themePkgName) {
        this.themePkgName = themePkgName;
    }

    public String getThemeAuthName() {
        return themeAuthName;
    }

    public void setThemeAuthName(String themeAuthName) {
        this.themeAuthName = themeAuthName;
    }

    public String getThemeSize() {
        return themeSize;
    }

    public void setThemeSize(String themeSize) {
        this.themeSize = themeSize;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
    }

    public String getThemeIcon() {
        return themeIcon;
    }

    public void setThemeIcon(String themeIcon) {
        this.themeIcon = themeIcon;
    }

    public String getThemeMark() {
        return themeMark;
    }

    public void setThemeMark(String themeMark) {
        this.themeMark = themeMark;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getThemeDownloadCount() {
        return themeDownloadCount;
    }

    public void setThemeDownloadCount(int themeDownloadCount) {
        this.themeDownloadCount = themeDownloadCount;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this object.
     */
    public List<String> getPreviews() {
        return previews;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setPreviews(List<String> previews) {
        this.previews = previews;
    }
}
