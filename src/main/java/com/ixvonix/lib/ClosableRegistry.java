package com.ixvonix.lib;

/**
 * Owner of ClosableRunnables; a closed one takes itself off its owner.
 */
public interface ClosableRegistry {
    /**
     * Called by the runnable itself when it closes.
     */
    void unregister(ClosableRunnable runnable);
}
