/*
 * Holds the Recommend items that arrive under the JSON key "resource_list". Its companion mapper
 * fills it from JSON, and it can be passed between Android components as a Parcelable.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class RecommendList implements Parcelable {

    /**
     * 返回数据
     */
    @JsonField(name = "resource_list")
    @Nullable
    public List<Recommend> recommendList;

    @Override
    public String toString() {
        return "RecommendList{" +
            "recommendList=" + recommendList +
            '}';
    }

    public RecommendList() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the item count, or a null marker, followed by each item. The
        // Parcel constructor reads it back with createTypedArrayList, so a null list returns as
        // null and an empty list returns as empty.
        dest.writeTypedList(this.recommendList);
    }

    protected RecommendList(Parcel in) {
        // Reads exactly what writeToParcel wrote, and Recommend.CREATOR rebuilds each element.
        this.recommendList = in.createTypedArrayList(Recommend.CREATOR);
    }

    public static final Creator<RecommendList> CREATOR = new Creator<RecommendList>() {
        @Override public RecommendList createFromParcel(Parcel source) {
            return new RecommendList(source);
        }

        @Override public RecommendList[] newArray(int size) {
            return new RecommendList[size];
        }
    };
}
