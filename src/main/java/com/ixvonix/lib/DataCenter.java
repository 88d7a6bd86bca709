/*
 * Lazily builds one shared holder that keeps a single Gson configured to write null fields into
 * JSON, and hands that instance to every caller.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DataCenter {

    public static String TAG = "DataCenter";

    private static DataCenter instance;

    private Gson gson;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static DataCenter getInstance() {
        if (instance == null) {
            instance = new DataCenter();
        }
        return instance;
    }

    private DataCenter() {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().create();
        }
    }

    @NonNull
    public Gson getGson() {
        return gson;
    }

}
