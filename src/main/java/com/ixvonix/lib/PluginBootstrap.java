package com.ixvonix.lib;

import android.content.Context;

/**
 * Start-up work of the plugin: the deferred app link lookup runs on every start.
 */
public class PluginBootstrap {

    /**
     * Nothing here guards against repeats, so every call starts the lookup again.
     */
    public static void init(Context context) {
        PluginInitializer.initDeferredLinks(context);
    }
}
