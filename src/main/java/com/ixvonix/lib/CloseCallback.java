/*
 * A one-method callback; implementers are notified through onDone.
 */
package com.ixvonix.lib;

public interface CloseCallback {

    void onDone();
}
