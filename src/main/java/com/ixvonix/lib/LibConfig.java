package com.ixvonix.lib;

/**
 * Library switches. In test mode no native ad is handed out and a test interstitial is shown.
 */
public class LibConfig {
    /**
     * A boxed Boolean is not a compile-time constant, so readers see the value of this class and
     * do not inline it.
     */
    public static final Boolean TEST_MODE = Boolean.FALSE;
}
