/*
 * Forwards tracking events from any caller to one listener held by a single eagerly created
 * instance. Events sent while no listener is set are dropped, and setting a listener replaces the
 * previous one.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private TrackListener trackListener = null;

    private AnalyticsTracker() {
    }
    
    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void setTrackListener(TrackListener listener) {
        trackListener = listener;
    }

    /**
     * Static shortcut so callers need no instance; every argument reaches the listener unchanged,
     * nulls included.
     */
    public static void track(Context context, String module, String action, 
                             String target, Bundle params) {
        AnalyticsTracker.getInstance().dispatch(context, module, action, target, params);
    }

    private void dispatch(Context context, String module, String action, 
                          String target, Bundle params) {
        if (trackListener != null) {
            trackListener.onTrack(context, module, action, target, params);
        }
    }

    public interface TrackListener {
        void onTrack(Context context, String module, String action, 
                     String target, Bundle params);
    }

}
