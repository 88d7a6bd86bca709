package com.ixvonix.lib;

/**
 * Build-time ad switches.
 */
public class AdSettings {
    public static final boolean SHOW_AD = true;
    public static final boolean NATIVE_AD_ENABLED = true;
    public static final boolean NATIVE_DETAIL_AD_ENABLED = true;
    public static final boolean FEATURE_FLAG_M = true;
}
