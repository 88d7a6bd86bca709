/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served here.
 * There is no Firebase server: the "server side" holds the values that setServerValue puts there (none
 * unless a caller sets some). fetch() copies them into the fetched set and completes later on the
 * main looper, activateFetched() makes them the active ones, and reads fall back to the defaults.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> serverValues = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Sets a value on the stand-in's server side; a later fetch brings it in. */
    public synchronized void setServerValue(String key, String value) {
        serverValues.put(key, value);
    }

    /**
     * Ignored here; the SDK applies developer mode to fetch throttling.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Completes with success; listeners run later on the main looper (play-services-tasks' executor). */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        fetched.clear();
        fetched.putAll(serverValues);
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched.isEmpty()) {
            return false;
        }
        // Merges into the active set; the SDK replaces it, so removed keys stay here.
        active.putAll(fetched);
        fetched.clear();
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
