package com.ixvonix.lib;

/**
 * Listener of a splash or native ad load; override only what is needed.
 */
public abstract class SkipCallback {
    public void onLoaded() {
    }

    public void onFailed() {
    }

    public void onClosed() {
    }

    public void onOpened() {
    }

    /**
     * By default the state is ignored. This class gives true and false no meaning.
     */
    public void onLoading(boolean state) {
    }

    public void onShown() {
    }
}
