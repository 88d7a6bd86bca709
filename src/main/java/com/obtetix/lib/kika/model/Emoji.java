/*
 * Holds one emoji pack: key, name, icon, preview, url and pkgName. LoganSquare fills it through
 * the public fields, taking pkgName from "pkg_name", and CREATOR rebuilds it from a Parcel when it
 * moves between components.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * An emoji pack resource.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Emoji implements Parcelable {
    public String key;
    public String name;
    public String icon;
    public String preview;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;

    public Emoji() {
    }

    /**
     * The six reads must follow writeToParcel's order exactly, since a Parcel stores values
     * without names. Swapping two writes would, for example, load name into key.
     */
    protected Emoji(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.preview = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
    }

    /**
     * 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.preview);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
    }

    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };
}
