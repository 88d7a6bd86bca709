package com.ixvonix.lib;

import android.content.Context;

/**
 * Ad unit ids kept in the app's string resources, under the setting's name.
 */
public class ConfigFallback {

    public static String getString(Context context, String settingName) {
        int id = context.getResources().getIdentifier(settingName, "string", context.getPackageName());
        // An unknown name gives an empty string, never null.
        return id == 0 ? "" : context.getString(id);
    }
}
