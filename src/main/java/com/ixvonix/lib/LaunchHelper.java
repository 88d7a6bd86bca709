package com.ixvonix.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the targets of a push popup: the Play listing, or a web page.
 */
public class LaunchHelper {

    /**
     * Opens the app's Play listing with the referrer (and extra query, if any); the web listing
     * when no store app is there.
     */
    public static void openStore(Context context, String pkg, String referrer, String extra) {
        // Package "a.b" with referrer "utm_source=x&y" gives
        // "details?id=a.b&referrer=utm_source%3Dx%26y". extra is appended as is, so it must
        // already be query text.
        String query = "details?id=" + pkg;
        if (!TextUtils.isEmpty(referrer)) {
            query += "&referrer=" + Uri.encode(referrer);
        }
        if (!TextUtils.isEmpty(extra)) {
            query += "&" + extra;
        }
        try {
            // The market scheme needs a store app. Without one the same query opens on the web
            // listing.
            startView(context, "market://" + query);
        } catch (ActivityNotFoundException e) {
            startView(context, "https://play.google.com/store/apps/" + query);
        }
    }

    /** The app has no web page screen of its own, so the page opens in the browser too. */
    public static void openWebPageInApp(Context context, String url) {
        startView(context, url);
    }

    public static void openInBrowser(Context context, String url) {
        startView(context, url);
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
