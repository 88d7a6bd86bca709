package com.elrotix.app.model;

/**
 * What must hold before a message is shown.
 */
public class PushMsgPreCondition {
    /** 0: any, 1: Wi-Fi only, 2: mobile only, 3: connected. */
    private int network;

    /**
     * Returns the raw code, which is 0 (any network) when never set.
     */
    public int getNetwork() {
        return network;
    }
}
