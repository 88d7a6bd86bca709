/*
 * Accepts four signature hashes for any package, and one more only for packages under five name
 * prefixes.
 */
package com.ixvonix.lib;

public class WallpaperWhitelist extends SignatureChecker {

    private static final String livePackagePrefix = "com.live.wallpaper.free.background.phone.launcher.theme.";
    private static final String lockScreenPackagePrefix = "com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.";
    private static final String phoneWallpapersPackage = "com.phone.wallpapers.live.background.smart.launcher.theme";
    private static final String wallpapersLivePackage = "com.wallpapers.live.background.smart.homescreen.launcher.theme";
    private static final String hdWallpapersPackage = "com.hd.wallpapers.background.lively.emoji.launcher.theme";

    public WallpaperWhitelist() {
        allowedSignatures.add("d66b7ee461c3f2fc9b60d48ef1092368");
        allowedSignatures.add("33391d1fe5cfe2b5a3aefc69617e6836");
        allowedSignatures.add("71ac11fe9c55b7722764ae58df7d9582");
        allowedSignatures.add("da5c6ad46bad66604f6ef3264b656f50");
        // Only this hash is limited by the prefixes registered below; the order of adding does not
        // matter, because every set is read when the check runs.
        prefixGatedSignatures.add("e72bcae9a541599f0af37225138993a7");
        // Three of these entries are full package names without a trailing dot, so startsWith also
        // accepts names that continue them.
        allowedPackagePrefixes.add(lockScreenPackagePrefix);
        allowedPackagePrefixes.add(livePackagePrefix);
        allowedPackagePrefixes.add(hdWallpapersPackage);
        allowedPackagePrefixes.add(wallpapersLivePackage);
        allowedPackagePrefixes.add(phoneWallpapersPackage);
    }
}
