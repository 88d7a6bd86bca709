/*
 * Describes one theme entry: its id and key, display texts, image and download links, author,
 * priority and start_num value. NONPRIVATE_FIELDS maps every non-private field to a JSON key with
 * the field's own name, unless a @JsonField name overrides it. Theme also travels between Android
 * components as a Parcelable.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Theme implements Parcelable {

    public int id;

    public String key;

    public String name;

    public Designer author;

    public String size;

    public String description;

    public String icon;

    public int priority;

    @JsonField(name = "start_num")
    public float startNumber;

    public String preview;

    public String url;

    @JsonField(name = "download_url")
    public String downloadUrl;

    @JsonField(name = "pkg_name")
    public String pkgName;

    /**
     * 主题商店轮播大图
     */
    @JsonField(name = "carousel_icon")
    public String carouselIcon;

    @Override
    public String toString() {
        return "Theme{" +
            "id=" + id +
            ", key='" + key + '\'' +
            ", name='" + name + '\'' +
            ", author=" + author +
            ", size='" + size + '\'' +
            ", description='" + description + '\'' +
            ", icon='" + icon + '\'' +
            ", priority=" + priority +
            ", startNumber=" + startNumber +
            ", preview='" + preview + '\'' +
            ", url='" + url + '\'' +
            ", downloadUrl='" + downloadUrl + '\'' +
            ", pkgName='" + pkgName + '\'' +
            '}';
    }

    public Theme() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in exactly the order the Parcel constructor reads them. A new field has
     * to go into the same position in both places, or every later value is read from the wrong
     * slot.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        // writeParcelable records the author's class name before its data, so a null author is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.size);
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeInt(this.priority);
        dest.writeFloat(this.startNumber);
        dest.writeString(this.preview);
        dest.writeString(this.url);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.pkgName);
        dest.writeString(this.carouselIcon);
    }

    protected Theme(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        // Designer's class loader resolves the class name that writeParcelable stored.
        this.author = in.readParcelable(Designer.class.getClassLoader());
        this.size = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
        this.priority = in.readInt();
        this.startNumber = in.readFloat();
        this.preview = in.readString();
        this.url = in.readString();
        this.downloadUrl = in.readString();
        this.pkgName = in.readString();
        this.carouselIcon = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a Theme from a Parcel and to allocate Theme arrays.
     */
    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
