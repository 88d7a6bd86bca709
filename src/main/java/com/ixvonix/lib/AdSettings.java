/*
 * Compile-time switches; AdConfig.isEnabled combines SHOW_AD with the remote ad switch.
 */
package com.ixvonix.lib;

/**
 * Build-time ad switches.
 */
public class AdSettings {
    public static final boolean SHOW_AD = true;
    public static final boolean NATIVE_AD_ENABLED = true;
    public static final boolean NATIVE_DETAIL_AD_ENABLED = true;
    public static final boolean THEME_STORE_SHORTCUT_ENABLED = true;
}
