/*
 * Wraps a list of Emoji values for JSON mapping under the key emoji_list and for passing between
 * components as a Parcel.
 */
package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class PopularList implements Parcelable {

    @JsonField(name = "emoji_list")
    public List<Emoji> emojiList;

    /**
     * Leaves emojiList null, and it stays null until a parse or parcel read sets it.
     */
    public PopularList() {
    }

    @Override
    public String toString() {
        return "EmojiList{" +
                "emojiList=" + emojiList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Emoji must be Parcelable; a null list is written as a marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.emojiList);
    }

    protected PopularList(Parcel in) {
        // Reads the single list in the one position that writeToParcel wrote it, using
        // Emoji.CREATOR to rebuild each element.
        this.emojiList = in.createTypedArrayList(Emoji.CREATOR);
    }

    public static final Parcelable.Creator<PopularList> CREATOR = new Parcelable.Creator<PopularList>() {
        @Override
        public PopularList createFromParcel(Parcel source) {
            return new PopularList(source);
        }

        @Override
        public PopularList[] newArray(int size) {
            return new PopularList[size];
        }
    };
}
