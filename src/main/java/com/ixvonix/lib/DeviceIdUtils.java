package com.ixvonix.lib;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable per-install device id: ANDROID_ID, else a random UUID kept in the prefs.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty or missing, a stored UUID is used instead.
        if (TextUtils.isEmpty(id)) {
            id = AppPrefs.getString(context, AppConstants.deviceUidKey, null);
            if (TextUtils.isEmpty(id)) {
                // Generated only when neither source has an id, then saved and reused afterwards.
                id = UUID.randomUUID().toString();
                AppPrefs.setString(context, AppConstants.deviceUidKey, id);
            }
        }
        return id;
    }
}
