/*
 * Stand-in for Firebase Instance ID's result type (com.google.firebase:firebase-iid), not served here.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * No getId() here.
     */
    String getToken();
}
