package com.ixvonix.lib;

import android.content.Context;

public class PluginInitializer {
    /**
     * Whether this plugin is enabled
     * @return always true
     */
    public static boolean isEnabled() {
        // Always true; there is no condition here that disables it.
        return true;
    }

    /**
     * Init this plugin with context
     * @param context The application context
     */
    public static void initPlugin(Context context) {
        PluginBootstrap.init(context);
    }

    /**
     * Fetch deferred app link if exists
     * @param context The application context
     */
    public static void initDeferredLinks(Context context) {
        // Results arrive asynchronously through DeferredAppLinkFetcher's handler.
        DeferredAppLinkFetcher.fetch(context);
    }
}
