/*
 * Holds a theme author's name, icon and url. LoganSquare fills it through the public fields, and
 * Android passes it between components as a Parcel; the JSON mapper builds it with the empty
 * constructor.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Author of a theme.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Designer implements Parcelable {
    public String name;
    public String icon;
    public String url;

    public Designer() {
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them, because a Parcel
     * keeps no field names. Adding or reordering a field means changing both methods together.
     */
    protected Designer(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.url);
    }

    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel source) {
            return new Designer(source);
        }

        @Override
        public Designer[] newArray(int size) {
            return new Designer[size];
        }
    };
}
