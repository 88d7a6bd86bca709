/*
 * Holds the list of category themes found under the JSON key "launcherList", and can also travel
 * through a Parcel. The list is null when the key is absent or its value is not an array.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class LauncherCategoryThemeList implements Parcelable {

    @Nullable
    @JsonField(name = "launcherList")
    public List<LauncherCategoryTheme> launcher_list;

    public LauncherCategoryThemeList() {
    }

    @Override
    public String toString() {
        return "ThemeList{" +
                "launcher_list=" + launcher_list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element with its own writeToParcel, and the constructor
        // rebuilds them with LauncherCategoryTheme.CREATOR, so both sides rely on that class's
        // field order. A null list is written as a marker and read back as null.
        dest.writeTypedList(this.launcher_list);
    }

    protected LauncherCategoryThemeList(Parcel in) {
        this.launcher_list = in.createTypedArrayList(LauncherCategoryTheme.CREATOR);
    }

    public static final Creator<LauncherCategoryThemeList> CREATOR = new Creator<LauncherCategoryThemeList>() {
        @Override
        public LauncherCategoryThemeList createFromParcel(Parcel source) {
            return new LauncherCategoryThemeList(source);
        }

        @Override
        public LauncherCategoryThemeList[] newArray(int size) {
            return new LauncherCategoryThemeList[size];
        }
    };
}
