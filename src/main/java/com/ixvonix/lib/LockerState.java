/*
 * Process-wide singleton whose locker-enabled check simply returns AdConfig.isEnabled().
 */
package com.ixvonix.lib;

public class LockerState {

    private static final LockerState INSTANCE = new LockerState();

    public static LockerState getInstance() {
        return INSTANCE;
    }

    private LockerState() {
    }

    public boolean isLockerEnabled() {
        return AdConfig.isEnabled();
    }
}
