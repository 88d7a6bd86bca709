/*
 * Holds one layout entry with a nested list of Item values, carried between components both as
 * JSON and as an Android Parcel. The no-arg constructor is used when JSON is parsed, and the
 * Parcel constructor reads fields in the same order that writeToParcel writes them.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class LayoutItem implements Parcelable {

    @JsonField
    public int type;
    @JsonField
    public String title;
    @JsonField
    public String key;
    @JsonField
    public String background;
    @JsonField
    public String url;
    /**
     * The no-arg constructor sets this to an empty list, but it becomes null when the JSON value
     * is not an array or when a parcel carried a null list.
     */
    @Nullable
    @JsonField
    public List<Item> items;
    @JsonField
    public int prefer;

    /**
     * The empty list lets callers iterate over items without a null check, unless a later parse or
     * parcel read replaces it with null.
     */
    public LayoutItem() {
        items = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "LayoutItem{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", key='" + key + '\'' +
                ", background='" + background + '\'' +
                ", url='" + url + '\'' +
                ", items=" + items +
                ", prefer=" + prefer +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; if either
        // side is reordered, every later value is read into the wrong field.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.key);
        dest.writeString(this.background);
        dest.writeString(this.url);
        // Item must be Parcelable; a null list is written as a marker, so createTypedArrayList
        // reads null back instead of an empty list.
        dest.writeTypedList(this.items);
        dest.writeInt(this.prefer);
    }

    /**
     * Reads values in the same sequence that writeToParcel wrote them and uses Item.CREATOR to
     * rebuild each element of items.
     */
    protected LayoutItem(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.key = in.readString();
        this.background = in.readString();
        this.url = in.readString();
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.prefer = in.readInt();
    }

    public static final Parcelable.Creator<LayoutItem> CREATOR = new Parcelable.Creator<LayoutItem>() {
        @Override
        public LayoutItem createFromParcel(Parcel source) {
            return new LayoutItem(source);
        }

        @Override
        public LayoutItem[] newArray(int size) {
            return new LayoutItem[size];
        }
    };
}
