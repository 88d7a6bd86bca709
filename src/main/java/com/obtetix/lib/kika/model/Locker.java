/*
 * Describes one locker entry that is read from JSON and passed between Android components as a
 * Parcel. Every public field maps to JSON, and a few carry renamed keys. writeToParcel and the
 * Parcel constructor must keep one shared order of fields.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Locker implements Parcelable {

    public int id;
    public String key;
    public String name;
    public String preview;
    public String description;
    public int priority;
    public String icon;
    public String url;
    @JsonField(name = "pkg_name")
    public String pkgName;
    public int type;
    @JsonField(name = "detail_icon")
    public String detailIcon;
    @JsonField(name = "extra_image_googleplay2")
    public String extraImageGooglePlay1;
    @JsonField(name = "extra_image_googleplay3")
    public String extraImageGooglePlay2;

    public Locker() {
    }

    @Override
    public String toString() {
        return "Locker{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", preview='" + preview + '\'' +
                ", description='" + description + '\'' +
                ", priority='" + priority + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", type='" + type + '\'' +
                ", detailIcon='" + detailIcon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the declaration order (preview comes after detailIcon); the
        // Parcel constructor must read in exactly this sequence, or strings land in the wrong
        // fields.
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
    }

    /**
     * Mirrors writeToParcel step by step; adding a field means adding it at the same position in
     * both methods.
     */
    protected Locker(Parcel in) {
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
    }

    public static final Parcelable.Creator<Locker> CREATOR = new Parcelable.Creator<Locker>() {
        @Override
        public Locker createFromParcel(Parcel source) {
            return new Locker(source);
        }

        @Override
        public Locker[] newArray(int size) {
            return new Locker[size];
        }
    };

    /**
     * Two Lockers are equal when they share a non-empty pkgName; a Locker is equal to itself.
     * hashCode follows the pkgName.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if(o instanceof Locker){
            Locker l = (Locker)o;
            // isEmpty covers both null and an empty string, so a Locker without pkgName equals no
            // other Locker; two Lockers with pkgName "p" but different id or name compare equal.
            return !TextUtils.isEmpty(pkgName) && pkgName.equals(l.pkgName);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Lockers that compare equal share pkgName and therefore the same hash, and every Locker
        // with a null pkgName hashes to 0.
        return pkgName != null ? pkgName.hashCode() : 0;
    }
}
