/*
 * Holds the library's version string as a single constant.
 */
package com.ixvonix.lib;

public final class LibVersion {
    public static final String VERSION = "1.4.0";

}
