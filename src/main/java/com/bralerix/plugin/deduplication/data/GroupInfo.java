/*
 * Holds a named group's current key and a most-recent-first history of keys. The group is stored
 * as Gson JSON in AppPrefs under a key built from its name, and it can be passed between
 * components as a Parcelable. Callers get it from load, change it with setCurrentKey or merge,
 * then call save to write it back.
 */
package com.bralerix.plugin.deduplication.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvonix.lib.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Parcelable {

    private String name;
    private String currentKey;
    private List<String> history;

    private GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        name = in.readString();
        currentKey = in.readString();
        history = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(currentKey);
        dest.writeStringList(history);
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    @NonNull
    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * Moves the key to the front of history and removes any earlier copy of it, so history has no
     * duplicates. For example, history [b, a] with key a becomes [a, b].
     */
    public void setCurrentKey(String key) {
        currentKey = key;
        if (history == null) {
            history = new ArrayList<>();
        }
        history.remove(currentKey);
        history.add(0, currentKey);
    }

    @NonNull
    public List<String> getHistory() {
        if (history == null) {
            history = new ArrayList<>();
        }
        return history;
    }

    /**
     * Takes the remote current key, then moves each remote history entry to the front in turn, so
     * the remote order ends up reversed at the head. For example, local [c] with remote [a, b]
     * gives [b, a, c]. Both histories must be non-null here.
     */
    public void merge(GroupInfo remote) {
        this.currentKey = remote.currentKey;
        for (String key : remote.history) {
            this.history.remove(key);
            this.history.add(0, key);
        }
    }


    /**
     * A missing or empty stored string makes a new group with an empty history and saves it at
     * once, so the next load finds stored JSON.
     */
    public static GroupInfo load(Context context, String name) {
        GroupInfo groupInfo = null;
        String jsonString = AppPrefs.getString(context, prefKeyPrefix + name, null);
        if (!TextUtils.isEmpty(jsonString)) {
            groupInfo = fromJson(jsonString);
        } else {  // create new
            groupInfo = new GroupInfo();
            groupInfo.name = name;
            groupInfo.history = new ArrayList<>();
            save(context, groupInfo);
        }
        return groupInfo;
    }

    private static final String prefKeyPrefix = "pref_group_key_";

    public static void save(Context context, GroupInfo groupInfo) {
        AppPrefs.setString(context, prefKeyPrefix + groupInfo.name, toJson(groupInfo));
    }

    public static GroupInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, GroupInfo.class);
    }

    public static String toJson(GroupInfo groupInfo) {
        return new Gson().toJson(groupInfo);
    }


}
