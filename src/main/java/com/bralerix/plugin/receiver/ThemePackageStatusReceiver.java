/*
 * Keeps a stored list of theme package names ordered from most recently activated, driven by two
 * broadcast actions that carry the name in EXTRA_NAME. Activation loads the list, starting an
 * empty one if nothing is stored, moves the name to the front and saves it. Deactivation removes
 * the name and saves. A null intent, a missing or unknown action, or an empty name leaves storage
 * untouched.
 */
package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvonix.lib.InstalledPackagesStore;
import com.bralerix.plugin.utils.PackagesInstalled;

import java.util.ArrayList;

public class ThemePackageStatusReceiver extends BroadcastReceiver {
    /**
     * 主题包被启用或禁用
     */
    public static final String ACTION_ACTIVATE = "intent.action.kika.theme.activate";
    public static final String ACTION_DEACTIVATE = "intent.action.kika.theme.deactivate";

    public static final String EXTRA_NAME = "extra_name";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        if (ACTION_ACTIVATE.equals(intent.getAction())) {
            //主题包被启用
            PackagesInstalled packagesInstalled = InstalledPackagesStore
                    .loadInstalledPackages(context);
            // With nothing stored yet, the first activation saves a one-element list.
            if (packagesInstalled == null) {
                packagesInstalled = new PackagesInstalled();
                packagesInstalled.packages = new ArrayList<String>();
            }
            String name = intent.getStringExtra(EXTRA_NAME);
            if (!TextUtils.isEmpty(name)) {
                // Removing before inserting at index 0 keeps the name in the list once, at the
                // front. For example, activating c in [a, b, c] gives [c, a, b], and activating d
                // gives [d, a, b, c].
                packagesInstalled.packages.remove(name);
                packagesInstalled.packages.add(0, name);
                InstalledPackagesStore
                        .saveInstalledPackages(context, packagesInstalled);
            }
        } else if (ACTION_DEACTIVATE.equals(intent.getAction())) {
            PackagesInstalled packagesInstalled = InstalledPackagesStore
                    .loadInstalledPackages(context);
            // With no stored list there is nothing to remove, so nothing is saved.
            if (packagesInstalled == null || packagesInstalled.packages == null)
                return;
            String name = intent.getStringExtra(EXTRA_NAME);
            if (!TextUtils.isEmpty(name)) {
                // remove drops only the first match, and the list is saved even when the name was
                // absent. For example, deactivating a in [c, a, b] gives [c, b].
                packagesInstalled.packages.remove(name);
                InstalledPackagesStore
                        .saveInstalledPackages(context, packagesInstalled);
            }
        }
    }
}
