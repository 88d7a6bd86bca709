package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Install clicks of recommended packages and per-key feature switches.
 */
public class Preferences {

    /**
     * Records the install click of a recommended package and opens its Play listing, with medium
     * as the utm_medium of the referrer.
     */
    public static void logInstall(Context context, String packageName, AdStyle adStyle, String medium) {
        // The click is recorded first, so it stays even when startActivity throws because nothing
        // handles the URL.
        ClickRecordStore.recordClick(packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.buildPlayStoreUrl(packageName, medium)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A per-key feature switch (e.g. feature "DetailDownload" for one item key), on unless it was
     * turned off in the prefs.
     */
    public static boolean getBoolean(Context context, String key, String feature) {
        // Feature "DetailDownload" with key "k1" reads the pref "DetailDownload_k1". A switch
        // never set counts as on.
        return AppPrefs.getBoolean(context, feature + "_" + key, true);
    }
}
