package com.ixvonix.lib;

import android.view.ViewGroup;

/**
 * Interface for ad container
 */
public interface AdContainer {
    /**
     * Shows content inside the given container.
     */
    void attach(ViewGroup container);
    /**
     * Frees whatever attach created.
     */
    void release();
}
