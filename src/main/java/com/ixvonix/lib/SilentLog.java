/*
 * Offers logging calls by level that each ignore their arguments and return 0, so nothing passed
 * to them, such as FileCache's error messages, is ever written.
 */
package com.ixvonix.lib;

/**
 * Logger
 */
public class SilentLog {
    public static int verbose(String tag, String msg) {
        return 0;
    }

    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int debug(String tag, String msg) {
        return 0;
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int info(String tag, String msg) {
        return 0;
    }

    public static int warning(String tag, String msg) {
        return 0;
    }

    public static int error(String tag, String msg) {
        return 0;
    }

}
