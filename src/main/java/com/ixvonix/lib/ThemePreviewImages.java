/*
 * Finds theme drawables by resource name through ThemeApplyDialog.getResourceId and caches their
 * ids in static fields. The preview images gp_1 to gp_3 are returned as android.resource URIs. The
 * apply image and the blurred background image are returned as ids.
 */
package com.ixvonix.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemePreviewImages {

    /**
     * Marks an id that has not been looked up. A cached field still equal to it is looked up again
     * on the next call.
     */
    public static final int INVALID_ID = -1;

    private static final int MAX_PREVIEW_COUNT = 3;
    private static final String PREVIEW_PREFIX = "gp_";
    private static final String APPLY_RESOURCE_NAME = "apply";
    private static final String LOCKER_RESOURCE_NAME = "main_locker";
    private static final String LOCKER_BLUR_RESOURCE_NAME = "main_locker_blur";
    private static final String LAUNCHER_RESOURCE_NAME = "main_launcher";
    private static final String LAUNCHER_BLUR_RESOURCE_NAME = "main_launcher_blur";
    private static final int FIRST_INDEX = 1;

    private static int firstPreviewId = INVALID_ID;
    private static int applyId = INVALID_ID;
    private static int launcherBlurId = INVALID_ID;

    /**
     * Filled by the first getPreviewUris call that finds any preview, and kept for the life of the
     * process.
     */
    private static final List<Integer> previewIds = new ArrayList<>();

    /**
     * Looks up gp_1, gp_2 and gp_3 in order and stops at the first id that is not positive. So if
     * gp_1 and gp_3 exist but gp_2 is missing, only gp_1 is used. If none is found, the cache
     * stays empty and the lookup repeats on the next call. Ids whose URI cannot be built are
     * dropped, so the result can be shorter than the cache or empty, but never null.
     */
    @NonNull
    public static List<Uri> getPreviewUris(@NonNull Context context) {
        if (previewIds.size() == 0) {
            for (int index=FIRST_INDEX; index<=MAX_PREVIEW_COUNT; index++) {
                int previewId = getPreviewId(context, index);
                if (previewId <= 0) {
                    break;
                }
                if (index == FIRST_INDEX && firstPreviewId == INVALID_ID) {
                    firstPreviewId = previewId;
                }
                previewIds.add(previewId);
            }
        }

        // A new list is made on each call, so callers can change it without touching the cache.
        List<Uri> uris = new CopyOnWriteArrayList<>();
        for (int previewId : previewIds) {
            if (previewId > 0) {
                Uri uri = getResourceUri(context, previewId);
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }

        return uris;
    }

    @Nullable
    private static Uri getResourceUri(@NonNull final Context context,
                                      @DrawableRes final int resId) {
        Uri uri = null;
        try {
            uri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(resId)
                + '/' + context.getResources().getResourceTypeName(resId)
                + '/' + context.getResources().getResourceEntryName(resId) );
        } catch (Exception ignored) {
            // ignore exception
        }
        return uri;
    }

    public static int getApplyId(@NonNull Context context) {
        if (applyId == INVALID_ID) {
            applyId = ThemeApplyDialog.getResourceId(context, APPLY_RESOURCE_NAME);
        }
        return applyId;
    }

    /**
     * Looks up the blurred background image id on first use and caches it. As in getApplyId, a
     * result equal to INVALID_ID is looked up again next time.
     */
    public static int getLauncherBlurId(@NonNull Context context) {
        if (launcherBlurId == INVALID_ID) {
            if ("kikalauncher".equals("kikalauncher")) {
                launcherBlurId = ThemeApplyDialog.getResourceId(context, LAUNCHER_BLUR_RESOURCE_NAME);
            } else if ("kikalauncher".equals("kikaWallpaper")) {
                launcherBlurId = ThemeApplyDialog.getResourceId(context, LAUNCHER_BLUR_RESOURCE_NAME);
            } else {
                launcherBlurId = ThemeApplyDialog.getResourceId(context, LOCKER_BLUR_RESOURCE_NAME);
            }
        }
        return launcherBlurId;
    }

    /**
     * Preview resources are named by the prefix and a 1-based index, so index 2 gives gp_2.
     */
    private static int getPreviewId(@NonNull Context context, int index) {
        return ThemeApplyDialog.getResourceId(context, PREVIEW_PREFIX + index);
    }
}
