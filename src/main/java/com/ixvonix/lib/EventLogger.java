package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics facade. Every event goes to Firebase Analytics under a name joined from its
 * category, action and label, with the params as the event's bundle.
 */
public class EventLogger {

    public static void logEvent(Context context, String category) {
        logEvent(context, category, null, null, null);
    }

    public static void logEvent(Context context, String category, String action) {
        logEvent(context, category, action, null, null);
    }

    public static void logEvent(Context context, String category, String action, @Nullable Extras.ExtraBundle params) {
        logEvent(context, category, action, null, params);
    }

    public static void logEvent(Context context, String category, String action, @Nullable String label,
                                @Nullable Extras.ExtraBundle params) {
        // Without a context the event is dropped.
        if (context == null) {
            return;
        }
        // The label goes into the bundle under "label", not into the event name.
        Bundle bundle = params == null ? new Bundle() : params.toBundle();
        if (!TextUtils.isEmpty(label)) {
            bundle.putString("label", label);
        }
        // Category "share" and action "click" give the event name "share_click"; an empty action
        // leaves just "share".
        StringBuilder name = new StringBuilder(category);
        if (!TextUtils.isEmpty(action)) {
            name.append('_').append(action);
        }
        FirebaseAnalytics.getInstance(context).logEvent(name.toString(), bundle);
    }

    /**
     * A page event: the page and its part are the category, for example "ThemeStoreActivity" with
     * sub "theme_dialog".
     */
    public static void logPageEvent(Context context, String page, String sub, String action,
                                    @Nullable Extras.ExtraBundle params) {
        // Page "ThemeStoreActivity", sub "theme_dialog" and action "show" give
        // "ThemeStoreActivity_theme_dialog_show".
        logEvent(context, TextUtils.isEmpty(sub) ? page : page + "_" + sub, action, null, params);
    }
}
