package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.gson.JsonSyntaxException;
import com.bralerix.plugin.utils.PackagesInstalled;

import java.io.IOException;

public class InstalledPackagesStore {

    /**
     * Loads the list of installed theme packages from shared preferences
     *
     * @param context application context
     * @return PackagesInstalled object containing the list of installed packages
     */
    public static PackagesInstalled loadInstalledPackages(Context context) {
        // An empty or missing entry gives null, not an empty list.
        final String jsonString = AppPrefs.getString(context, AppPrefs.KEY_INSTALLED_THEME_PACKAGES, "");
        PackagesInstalled result = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Parse failures also give null, so callers must handle null in both cases.
                result = LoganSquare.parse(jsonString, PackagesInstalled.class);
            } catch (IOException | JsonSyntaxException e) {
                //Can't recover    
            }
        }

        return result;
    }

    /**
     * Saves the list of installed packages to shared preferences
     *
     * @param context  application context
     * @param packages PackagesInstalled object to save
     */
    public static void saveInstalledPackages(Context context, PackagesInstalled packages) {
        String jsonString = "";
        try {
            jsonString = LoganSquare.serialize(packages);
        } catch (IOException ignored) {
            //can't recover
        }
        // An empty result, including a failed serialization, leaves the stored value unchanged.
        if (!TextUtils.isEmpty(jsonString)) {
            AppPrefs.setString(context, AppPrefs.KEY_INSTALLED_THEME_PACKAGES, jsonString);
        }
    }
}
