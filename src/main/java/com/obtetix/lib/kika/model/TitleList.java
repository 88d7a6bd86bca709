/*
 * Holds an optional list of Title items read from the JSON key "titleList". It can be passed
 * between Android components as a Parcelable.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TitleList implements Parcelable {

    @JsonField(name = "titleList")
    @Nullable
    public List<Title> titleList;

    @Override
    public String toString() {
        return "TitleList{" +
            "titleList=" + titleList +
            '}';
    }

    public TitleList() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Writes the count, or a null marker, and then each Title. The Parcel constructor reads
        // these back in the same order.
        dest.writeTypedList(this.titleList);
    }

    protected TitleList(Parcel in) {
        // Title.CREATOR rebuilds each element, and a null marker restores a null list.
        this.titleList = in.createTypedArrayList(Title.CREATOR);
    }

    public static final Creator<TitleList> CREATOR = new Creator<TitleList>() {
        @Override public TitleList createFromParcel(Parcel source) {
            return new TitleList(source);
        }

        @Override public TitleList[] newArray(int size) {
            return new TitleList[size];
        }
    };
}
