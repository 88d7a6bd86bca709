/*
 * Asks the Facebook SDK for deferred app link data, then records the result through EventLogger
 * and a Firebase Analytics user property. fetch passes the SDK one shared static handler, and the
 * SDK later calls it back with the data or with null.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralerix.plugin.manager.App;

public class DeferredAppLinkFetcher {
    @NonNull
    private static AppLinkData.CompletionHandler deferredLinkHandler = new AppLinkData.CompletionHandler() {
        private static final String EVENT_CATEGORY = "application";
        private static final String EVENT_NAME = "app_link_data";
        private static final String EMPTY_VALUE = "";

        private static final String KEY_SCHEME = "scheme";
        private static final String KEY_AUTHORITY = "authority";
        private static final String KEY_CAMPAIGN_ID = "campaign_id";
        private static final String KEY_AD_SET = "ad_set";
        private static final String KEY_AD = "ad";

        // Skips null and empty strings, so absent or blank query parameters never appear as keys
        // in the extras.
        private void putIfNotEmpty(@NonNull Extras.ExtraBundle bundle, @NonNull String key, @Nullable String value) {
            if (!TextUtils.isEmpty(value)) {
                bundle.putString(key, value);
            }
        }


        @Override
        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
            // The callback receives no context, so the application context comes from App instead
            // of the one given to fetch.
            Context context = App.getAppContext().getApplicationContext();
            if (appLinkData == null) {
                // With no deferred link the event is still logged, with an empty value and no
                // extras, and the user property stays unset.
                EventLogger.logEvent(context, EVENT_CATEGORY, EVENT_NAME, EMPTY_VALUE, null);
                return;
            }

            FirebaseAnalytics.getInstance(context).setUserProperty("user_type", "fb_ads");

            //deeplink url is not null
            Uri targetUri = appLinkData.getTargetUri();
            if (targetUri != null) {
                Extras.ExtraBundle bundle = new Extras.ExtraBundle();
                //add facebook app link info to EventLogger
                putIfNotEmpty(bundle, KEY_SCHEME, targetUri.getScheme());
                putIfNotEmpty(bundle, KEY_AUTHORITY, targetUri.getAuthority());
                putIfNotEmpty(bundle, KEY_CAMPAIGN_ID, targetUri.getQueryParameter("campaign_id"));
                putIfNotEmpty(bundle, KEY_AD_SET, targetUri.getQueryParameter("ad_set"));
                putIfNotEmpty(bundle, KEY_AD, targetUri.getQueryParameter("ad"));
                EventLogger.logEvent(context, EVENT_CATEGORY, EVENT_NAME, EMPTY_VALUE, bundle);
            }
        }
    };

    public static void fetch(Context context) {
        AppLinkData.fetchDeferredAppLinkData(context, deferredLinkHandler);
    }
}
