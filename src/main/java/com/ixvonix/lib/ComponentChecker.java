/*
 * Checks whether PackageManager resolves a service of the caller's own package by class name; a
 * null or empty name gives false with no lookup.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class ComponentChecker {
    public static boolean isServiceResolvable(@NonNull Context context, String className) {
        if (!TextUtils.isEmpty(className)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            // The package comes from context, so className must name a service of this app.
            intent.setComponent(new ComponentName(context, className));
            return pm.resolveService(intent, 0) != null;
        }
        return false;
    }
}
