/*
 * Holds one font resource, with key, name, description, icon, url and pkgName. It is filled from
 * JSON through the public fields, with "pkg_name" mapped to pkgName, and carried between Android
 * components as a Parcel rebuilt by CREATOR.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A font resource.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class FlipFont implements Parcelable {
    public String key;
    public String name;
    public String description;
    public String icon;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;

    public FlipFont() {
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them. A Parcel has no field
     * names, so a new field must go into both methods at the same position.
     */
    protected FlipFont(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
    }

    public static final Creator<FlipFont> CREATOR = new Creator<FlipFont>() {
        @Override
        public FlipFont createFromParcel(Parcel source) {
            return new FlipFont(source);
        }

        @Override
        public FlipFont[] newArray(int size) {
            return new FlipFont[size];
        }
    };
}
