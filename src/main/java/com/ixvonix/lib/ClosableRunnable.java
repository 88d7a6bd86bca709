/*
 * Wraps a release action handed out by a ClosableRegistry: runAndClose runs the action and then
 * closes, while close alone unregisters from the owner and drops the action without running it.
 * Both share one lock, so a close that wins the race makes a later runAndClose throw, and
 * otherwise close waits until the action has finished.
 */
package com.ixvonix.lib;

import java.io.Closeable;

public class ClosableRunnable implements Closeable {
    private boolean closed;
    private final Object lock = new Object();
    private ClosableRegistry owner;
    private Runnable onRelease;
    
    ClosableRunnable(ClosableRegistry owner, Runnable onRelease) {
        super();
        this.owner = owner;
        this.onRelease = onRelease;
    }
    
    // Detaches from the owner only once; later calls do nothing.
    @Override
    public void close() {
        synchronized (this.lock) {
            if (!this.closed) {
                this.closed = true;
                this.owner.unregister(this);
                this.owner = null;
                this.onRelease = null;
            }
        }
    }
    
    void runAndClose() {
        synchronized (this.lock) {
            ensureNotClosed();
            this.onRelease.run();
            // The lock is already held here, and Java monitors are reentrant, so close runs at
            // once to unregister and drop the action just run.
            close();
        }
    }
    
    private final void ensureNotClosed() {
        if (this.closed) {
            throw new IllegalStateException("Object already closed");
        }
    }
}
