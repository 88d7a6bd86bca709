/*
 * Wraps android.util.Log for error and verbose messages. It shortens long tags and writes only
 * when Log.isLoggable allows that level for the tag. Every logError overload ends in the
 * four-argument form. Overloads without a prefix use defaultTag, and those without a message use
 * "Error!".
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

public final class Logger {

    public static final String defaultTag = "Error";
    public static final String companyTag = "ExampleCorp";
    public static final String moduleTag = "Meme";

    public static String truncateTag(@NonNull String tag) {
        // Tags of 23 or more characters are cut to their first 20, and shorter ones are kept. So a
        // 22-character tag stays at 22, while a 30-character tag becomes 20.
        return tag.length() >= 23 ? tag.substring(0, 20) : tag;
    }

    public static boolean isVerboseLoggable(@NonNull String tag) {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public static boolean isErrorLoggable(@NonNull String tag) {
        return Log.isLoggable(tag, Log.ERROR);
    }

    public static void logError(@NonNull Throwable throwable) {
        logError(defaultTag, "Error!", throwable);
    }

    public static void logError(@NonNull Throwable throwable, boolean recoverable) {
        logError(defaultTag, "Error!", throwable, recoverable);
    }

    public static void logError(@NonNull String msg, @NonNull Throwable throwable) {
        logError(defaultTag, msg, throwable);
    }

    public static void logError(@NonNull String msg, @NonNull Throwable throwable, boolean recoverable) {
        logError(defaultTag, msg, throwable, recoverable);
    }

    public static void logError(@NonNull String prefix, @NonNull String msg, @NonNull Throwable throwable) {
        logError(prefix, msg, throwable, true);
    }

    public static void logError(@NonNull String prefix, @NonNull String msg, @NonNull Throwable throwable, boolean recoverable) {
        String tag = truncateTag(prefix);
        // The shortened tag is checked because isLoggable throws for tags longer than 23
        // characters on older platform versions.
        if (isErrorLoggable(tag)) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * The first argument, shortened, is used as the tag. The provider is asked for its text only
     * when verbose logging is enabled for that tag. A null provider logs nothing, and an empty
     * message is written as "empty message".
     */
    public static void logVerbose(@NonNull String msg, @Nullable MessageProvider messageProvider) {
        if (messageProvider != null) {
            String tag = Logger.truncateTag(msg);
            if (isVerboseLoggable(tag)) {
                Log.v(tag, TextUtils.isEmpty(messageProvider.getMessage()) ? "empty message" : messageProvider.getMessage());
            }
        }
    }

    public interface MessageProvider {

        String getMessage();
    }
}
