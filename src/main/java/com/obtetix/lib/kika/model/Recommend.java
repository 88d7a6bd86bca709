/*
 * Holds one recommended entry with text, image links and a download link, read from JSON and
 * passed between Android components as a Parcel. All non-private fields map to JSON, and four use
 * renamed keys. uri turns url into an Android Uri, and equality and hashing depend only on key.
 */
package com.obtetix.lib.kika.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Recommend implements Parcelable {

    public String key;
    public String name;
    public String description;
    @JsonField(name = "img")
    public String image;
    public String url;
    @JsonField(name = "download_url")
    public String downloadUrl;
    @JsonField(name = "pkg_name")
    public String pkgName;
    public String imgGif;
    public String imgPreviewGif;
    @JsonField(name = "launcher_gif")
    public String imgLauncherGif;
    public String pushIcon;
    public String pushBanner;
    /**
     * The only int field; it is read through getValueAsInt and always written, unlike the string
     * fields.
     */
    public int subScript;

    /**
     * Leaves every string null and subScript 0 until a parse or parcel read fills them.
     */
    public Recommend() {
    }

    @Override
    public String toString() {
        return "Item{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", subScript='" + subScript + '\'' +
                ", imgGif='" + imgGif + '\'' +
                ", imgPreviewGif='" + imgPreviewGif + '\'' +
                ", imgLauncherGif='" + imgLauncherGif + '\'' +
                ", pushIcon='" + pushIcon + '\'' +
                ", pushBanner='" + pushBanner + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the twelve strings in declaration order and then subScript; the Parcel
        // constructor must read them back in exactly this order.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.pkgName);
        dest.writeString(this.imgGif);
        dest.writeString(this.imgPreviewGif);
        dest.writeString(this.imgLauncherGif);
        dest.writeString(this.pushIcon);
        dest.writeString(this.pushBanner);
        dest.writeInt(this.subScript);
    }

    /**
     * Mirrors writeToParcel field for field, so any field added to one method has to go at the
     * same position in the other.
     */
    protected Recommend(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.downloadUrl = in.readString();
        this.pkgName = in.readString();
        this.imgGif = in.readString();
        this.imgPreviewGif = in.readString();
        this.imgLauncherGif = in.readString();
        this.pushIcon = in.readString();
        this.pushBanner = in.readString();
        this.subScript = in.readInt();
    }

    public static final Parcelable.Creator<Recommend> CREATOR = new Parcelable.Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel source) {
            return new Recommend(source);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    @Nullable
    public Uri uri() {
        // TextUtils.isEmpty treats null and an empty string alike, so both give null; any other
        // text is handed to Uri.parse as it is.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * Equal by key; one without a key is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof Recommend)) return false;
        // Two Recommends with key "k" compare equal even if every other field differs.
        return key != null && key.equals(((Recommend) o).key);
    }

    @Override
    public int hashCode() {
        // Follows equals, so equal Recommends share a hash, and every Recommend with a null key
        // hashes to 0.
        return key != null ? key.hashCode() : 0;
    }
}
