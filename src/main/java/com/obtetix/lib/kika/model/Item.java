/*
 * Holds one entry of a layout row: key, name, description, image, url and pkgName. JSON fills the
 * public fields, with image read from "img" and pkgName from "pkg_name", and CREATOR rebuilds an
 * Item from a Parcel when it is passed between components.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One entry of a layout row.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Item implements Parcelable {
    public String key;
    public String name;
    public String description;
    @JsonField(name = "img")
    public String image;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;

    public Item() {
    }

    /**
     * The six reads follow writeToParcel's order one for one, because values in a Parcel carry no
     * names. Reordering either method alone would shift each value into the wrong field.
     */
    protected Item(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
    }

    /**
     * 0, as only strings are written and no file descriptors are parcelled.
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
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
