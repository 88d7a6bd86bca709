/*
 * Holds two optional Theme lists read from the JSON keys "resource_list" and "theme_list". It can
 * be passed between Android components as a Parcelable.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ThemeList implements Parcelable {

    @JsonField(name = "resource_list")
    @Nullable
    public List<Theme> resource_list;

    @JsonField(name = "theme_list")
    @Nullable
    public List<Theme> themeList;

    @Override
    public String toString() {
        return "ThemeList{" +
                "themeList=" + themeList +
                '}';
    }

    public ThemeList() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count, or a null marker, and then each Theme through its own
        // writeToParcel.
        dest.writeTypedList(this.themeList);
    }

    protected ThemeList(Parcel in) {
        // Reads back what writeToParcel wrote; a null marker gives null and a count of 0 gives an
        // empty list.
        this.themeList = in.createTypedArrayList(Theme.CREATOR);
    }

    public static final Creator<ThemeList> CREATOR = new Creator<ThemeList>() {
        @Override public ThemeList createFromParcel(Parcel source) {
            return new ThemeList(source);
        }

        @Override public ThemeList[] newArray(int size) {
            return new ThemeList[size];
        }
    };
}
