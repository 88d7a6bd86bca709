/*
 * Models one launcher entry that can be filled from JSON and passed between Android components as
 * a Parcelable. Every non-private field maps to a JSON key, under the field's own name unless a
 * @JsonField name overrides it. writeToParcel and the Parcel constructor must keep the same field
 * order. Equality and hashing are keyed on pkgName.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Launcher implements Parcelable {

    public int id;
    public String key;
    public String name;
    @JsonField(name = "preview")
    public String preview;
    public String imgGif;
    public String description;
    public int priority;
    public String icon;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;      // 包名
    public int type;
    @JsonField(name = "detail_icon")
    public String detailIcon;
    public int subScript;
    @JsonField(name = "extra_image_googleplay1")
    public String extraImageGooglePlay1;
    @JsonField(name = "extra_image_googleplay2")
    public String extraImageGooglePlay2;

    @Override
    public String toString() {
        return "Launcher{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", preview='" + preview + '\'' +
                ", imgGif='" + imgGif + '\'' +
                ", description='" + description + '\'' +
                ", priority='" + priority + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", type='" + type + '\'' +
                ", detailIcon='" + detailIcon + '\'' +
                ", subScript='" + subScript + '\'' +
                '}';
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
        dest.writeString(this.description);
        dest.writeInt(this.priority);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.pkgName);
        dest.writeInt(this.type);
        dest.writeString(this.detailIcon);
        dest.writeString(this.preview);
        dest.writeString(this.extraImageGooglePlay1);
        dest.writeString(this.extraImageGooglePlay2);
        dest.writeInt(this.subScript);
        dest.writeString(this.imgGif);
    }

    public Launcher() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them.
     */
    protected Launcher(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.priority = in.readInt();
        this.icon = in.readString();
        this.url = in.readString();
        this.pkgName = in.readString();
        this.type = in.readInt();
        this.detailIcon = in.readString();
        this.preview = in.readString();
        this.extraImageGooglePlay1 = in.readString();
        this.extraImageGooglePlay2 = in.readString();
        this.subScript = in.readInt();
        this.imgGif = in.readString();
    }

    /**
     * Required by Parcelable for rebuilding single instances and arrays from a Parcel.
     */
    public static final Creator<Launcher> CREATOR = new Creator<Launcher>() {
        @Override
        public Launcher createFromParcel(Parcel source) {
            return new Launcher(source);
        }

        @Override
        public Launcher[] newArray(int size) {
            return new Launcher[size];
        }
    };

    /**
     * Two launchers are equal when this one has a non-empty pkgName equal to the other's; an
     * instance is equal to itself. hashCode follows the pkgName.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = obj == this;
        if (!isEqual && obj instanceof Launcher) {
            Launcher launcher = (Launcher) obj;
            // With an empty or null pkgName only the identity check counts, so two distinct
            // launchers without a package name are never equal. A launcher whose pkgName is "a.b"
            // equals any launcher with pkgName "a.b", whatever their other fields.
            if (!TextUtils.isEmpty(this.pkgName)) {
                isEqual = this.pkgName.equals(launcher.pkgName);
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses only pkgName, so equal launchers share a non-empty pkgName and therefore the same
        // hash; a null pkgName maps to 0.
        return pkgName != null ? pkgName.hashCode() : 0;
    }
}
