/*
 * Models one theme in a launcher category, filled from JSON and passed between Android components
 * through a Parcel. Unannotated public fields map to JSON keys of the same name, while pkgName
 * maps to "text". The parcel methods work as a pair: the constructor reads values in the order
 * writeToParcel wrote them.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class LauncherCategoryTheme implements Parcelable{

    public int id;
    public String key;
    public String name;
    public int priority;
    @JsonField(name = "text")
    public String pkgName;
    public String imgPreview;       //预览图
    public String imgBanner;
    public String resPkg;
    public String resPkg2;
    public String country;
    public String imgGif;
    public String imgPreviewGif;
    public String img;
    public String type;
    public String author;         // 作者

    public LauncherCategoryTheme() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeInt(this.priority);
        dest.writeString(this.pkgName);
        dest.writeString(this.imgPreview);
        dest.writeString(this.imgBanner);
        dest.writeString(this.resPkg);
        dest.writeString(this.resPkg2);
        dest.writeString(this.country);
        dest.writeString(this.imgGif);
        dest.writeString(this.imgPreviewGif);
        dest.writeString(this.img);
    }

    /**
     * Mirrors writeToParcel step by step. Any field it does not read keeps its Java default of
     * null or 0.
     */
    protected LauncherCategoryTheme(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.priority = in.readInt();
        this.pkgName = in.readString();
        this.imgPreview = in.readString();
        this.imgBanner = in.readString();
        this.resPkg = in.readString();
        this.resPkg2 = in.readString();
        this.country = in.readString();
        this.imgGif = in.readString();
        this.imgPreviewGif = in.readString();
        this.img = in.readString();
    }

    /**
     * Also used by LauncherCategoryThemeList to rebuild its typed list from a Parcel.
     */
    public static final Creator<LauncherCategoryTheme> CREATOR = new Creator<LauncherCategoryTheme>() {
        @Override
        public LauncherCategoryTheme createFromParcel(Parcel source) {
            return new LauncherCategoryTheme(source);
        }

        @Override
        public LauncherCategoryTheme[] newArray(int size) {
            return new LauncherCategoryTheme[size];
        }
    };
}
