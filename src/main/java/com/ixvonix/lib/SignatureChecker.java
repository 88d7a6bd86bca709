/*
 * Decides whether an installed package is allowed by hashing each of its signing certificates with
 * Md5Util and comparing the hashes against sets that subclasses fill in their constructors. A hash
 * in allowedSignatures admits any package. A hash in prefixGatedSignatures admits only packages
 * whose name starts with one of allowedPackagePrefixes. getAllowedApplications applies the same
 * test to every installed application.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralerix.plugin.manager.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SignatureChecker {
    protected final Set<String> allowedSignatures = new HashSet<>();
    protected final Set<String> prefixGatedSignatures = new HashSet<>();
    protected final Set<String> allowedPackagePrefixes = new HashSet<>();

    /**
     * Returns true as soon as one signature matches. An empty name, a missing app context, an
     * unknown package or an absent signature array each yield false.
     */
    public boolean isAllowedPackage(String packageName) {
        Context context = App.getAppContext();
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null) {
                return false;
            }
            for (Signature signature : packageInfo.signatures) {
                String md5 = Md5Util.md5(signature.toCharsString());
                if (!TextUtils.isEmpty(md5) && matchesSignature(packageName, md5)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The prefix test uses startsWith, so an entry without a trailing dot also admits longer names
     * that extend it.
     */
    private boolean matchesSignature(String packageName, String md5) {
        if (allowedSignatures.contains(md5)) {
            return true;
        }
        // These signatures only count for packages starting with an allowed prefix
        if (prefixGatedSignatures.contains(md5)) {
            for (String prefix : allowedPackagePrefixes) {
                if (packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any exception, including one from a missing app context, is swallowed and the applications
     * collected so far are returned, so the list may be empty but is never null.
     */
    @NonNull
    public List<ApplicationInfo> getAllowedApplications() {
        List<ApplicationInfo> applicationInfoList = new ArrayList<>();
        try {
            PackageManager packageManager = App.getAppContext().getPackageManager();
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (int i = 0; i < installedApplications.size(); i++) {
                ApplicationInfo applicationInfo = installedApplications.get(i);
                if (applicationInfo != null) {
                    String packageName = applicationInfo.packageName;
                    if (!TextUtils.isEmpty(packageName) && isAllowedPackage(packageName)) {
                        applicationInfoList.add(applicationInfo);
                    }
                }
            }
        } catch (Exception e) {
        }
        return applicationInfoList;
    }
}
