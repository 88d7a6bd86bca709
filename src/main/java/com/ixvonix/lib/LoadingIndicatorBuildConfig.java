/*
 * Fixed build constants for a loading-indicator library, marking a non-debug release build with no
 * flavor.
 */
package com.ixvonix.lib;

public final class LoadingIndicatorBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "im.amomo.loading";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.0.7-SNAPSHOT";
}
