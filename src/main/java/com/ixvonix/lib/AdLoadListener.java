/*
 * Reports one ad load's outcome: onLoaded on success, onFailed otherwise.
 */
package com.ixvonix.lib;

public interface AdLoadListener {
    void onLoaded();
    void onFailed();
}
