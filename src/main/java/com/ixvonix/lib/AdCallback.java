package com.ixvonix.lib;

/**
 * Listener of one placement's ad: loading, loaded, failed, opened (clicked), shown and closed.
 */
public class AdCallback {
    /**
     * All methods are empty, so a subclass overrides only the events it needs.
     */
    public void onAdLoaded() {
    }

    public void onLoading(boolean state) {
    }

    public void onOpened() {
    }

    public void onFailed() {
    }

    public void onAdClosed() {
    }

    public void onShown() {
    }
}
