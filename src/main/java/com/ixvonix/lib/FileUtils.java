/*
 * Picks a cache directory, preferring the first external cache dir and falling back to the
 * internal one, and creates directories as needed. It also closes streams, logging failures
 * instead of throwing them.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static final String tag = Logger.truncateTag("FileUtils");

    public static File getCacheFile(@NonNull Context context, @NonNull String fileName) {
        final File cacheDir = getCacheDirectory(context);
        final File cacheFile = new File(cacheDir, fileName);
        ensureDirectory(cacheFile);
        return cacheFile;
    }

    public static File getCacheDirectory(@NonNull Context context) {
        try {
            File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
            // A null array, an empty array or a null first entry all fall through to the internal
            // cache dir; so does any Throwable, after it has been logged.
            if (externalCacheDirs != null && externalCacheDirs.length > 0 && externalCacheDirs[0] != null) {
                ensureDirectory(externalCacheDirs[0]);
                return externalCacheDirs[0];
            }
        } catch (Throwable e) {
            Logger.logError(tag, e, false);
        }
        return context.getCacheDir();
    }

    public static boolean ensureDirectory(File directory) {
        // True for an existing directory or for one that mkdirs has just created; false for null,
        // or when a plain file holds the path, since mkdirs then fails.
        return directory != null && (directory.exists() && directory.isDirectory() || directory.mkdirs());
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger.logError(tag, e, false);
        }
    }
}
