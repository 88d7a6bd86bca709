/*
 * Holds the two title strings, filled from JSON by its LoganSquare mapper and passed between
 * Android components as a Parcelable. Parcelling writes title and then subTitle, and the Parcel
 * constructor reads them back in that same order.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Push title texts; each field holds a JSON object, encoded as a string, keyed by language.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Title implements Parcelable {
    public String title;
    public String subTitle;

    public Title() {
    }

    /**
     * Reads in the exact order writeToParcel writes; swapping the two lines would swap the title
     * and subtitle after unparcelling.
     */
    protected Title(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Title objects from a Parcel.
     */
    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel source) {
            return new Title(source);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };
}
