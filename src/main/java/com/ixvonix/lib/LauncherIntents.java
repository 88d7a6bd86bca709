/*
 * Resolves which companion package should receive theme events and builds the explicit broadcast
 * intents addressed to it. getThemePackage picks the first installed package from a pipe-separated
 * priority list. If none is installed, it uses a stored default launcher, then the list's first
 * entry. The intent builders and needsThemeUpdate use that package to address their target. Each
 * builder catches exceptions and returns null instead of throwing.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralerix.plugin.manager.App;

public class LauncherIntents {
	
	public static final String TYPE_PACK = "pack";
	public static final String TYPE_LAUNCHER = "kikalauncher";
	public static final String TYPE_WALLPAPER = "kikaWallpaper";
	public static final String PREF_DEFAULT_LAUNCHER = "prefs_default_launcher_pkg_name";
	
	// Broadcast intent actions and extras
    private static final String APPLY_THEME_ACTION_SUFFIX = ".action.APPLY_THEME_ONLY";
    private static final String WALLPAPER_COMPLETE_ACTION_SUFFIX = ".action.SET_WALLPAPER_COMPLETE";
    private static final String GO_TO_LAUNCHER_ACTION_SUFFIX = ".action_GO_TO_LAUNCHER_AFTER_THEME_APPLIED";
    private static final String THEME_PACKAGE_EXTRA_SUFFIX = ".extra.THEME_PACKAGE_NAME";
    private static final String WALLPAPER_RESULT_EXTRA_SUFFIX = ".extra.SET_WALLPAPER_RESULT";
    
    private static final String APPS_WITH_LAUNCHER_THEMES_OLD = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher";
    private static final String APPS_WITH_LAUNCHER_THEMES_WALLPAPER_OLD = "com.launcher.themes.livewallpaper";
    /**
     * Order matters: the first installed entry wins, and the first entry is also the fallback when
     * nothing is installed and no default is stored.
     */
    private static final String APPS_WITH_LAUNCHER_THEMES = APPS_WITH_LAUNCHER_THEMES_OLD + "|" + APPS_WITH_LAUNCHER_THEMES_WALLPAPER_OLD +
    		"|com.app.free.theme.wallpaper.lock.screen.security.smooth.efficiency.kika.launcher|" +
    		"com.free.live.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.emoji.phone.launcher|" +
    		"com.emoji.maker.animoji.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.launcher|" +
    		"com.free.live.hd.theme.wallpaper.lock.screen.security.smooth.efficiency.live.phone.launcher";
    
    /**
     * Escaped because String.split takes a regex, and a bare "|" matches the empty string, which
     * would split the input into single characters.
     */
    private static final String PIPE_SEPARATOR_REGEX = "\\|";
    
	@NonNull
	public static String getThemePackage() {
		String pkg;

		if (isPackType()) {
			pkg = "com.hilocker";
		} else if (isLauncherType() || isWallpaperType()) {
			Context context = App.getAppContext();
			String[] packageList = splitPackages(APPS_WITH_LAUNCHER_THEMES);
			// search for first installed package
			for (String p : packageList) {
				// Returns on the first installed match. For example, if only the third entry is
				// installed, it is returned even when a default launcher is stored.
				if (PackageUtils.isPackageInstalled(context, p)) {
					return p;
				}
			}

			// Nothing installed: use the package saved by setDefaultLauncher, or the list's first
			// entry when none was saved.
			pkg = getDefaultLauncher(splitPackages(APPS_WITH_LAUNCHER_THEMES)[0]);
		} else {
			pkg = "com.hilocker";
		}
		return pkg;
	}
	
	/**
	 * The package the install guide sends the user to when remote config names none: the locker
	 * for the pack flavour, else the fallback entry of the launcher list.
	 */
	@NonNull
	public static String getMainProgramPackage() {
		return isPackType() ? "com.hilocker" : splitPackages(APPS_WITH_LAUNCHER_THEMES)[0];
	}

	public static void setDefaultLauncher(String packageName) {
		AppPrefs.setString(App.getAppContext(), PREF_DEFAULT_LAUNCHER, packageName);
	}
	
	/**
	 * Goes through AppPrefs: a value set in this process is served from its cache, otherwise the
	 * named and then the default preference files are tried.
	 */
	public static String getDefaultLauncher(String defaultVal) {
		return AppPrefs.getString(App.getAppContext(), PREF_DEFAULT_LAUNCHER, defaultVal);
	}
	
	@NonNull
    public static String[] splitPackages(@NonNull String pkgString) {
        // An empty input is replaced by the built-in list.
        return TextUtils.isEmpty(pkgString) ? APPS_WITH_LAUNCHER_THEMES.split(PIPE_SEPARATOR_REGEX) : pkgString.split(PIPE_SEPARATOR_REGEX);
    }
	
	// The theme type of this build is "kikalauncher"
	public static final boolean isPackType() {
		// Compares two constants, so the result is fixed. Of the three type checks here, only
		// isLauncherType returns true.
		return LauncherIntents.TYPE_PACK.equals("kikalauncher");
	}
	
	public static final boolean isLauncherType() {
		return LauncherIntents.TYPE_LAUNCHER.equals("kikalauncher");
	}
	
	public static final boolean isWallpaperType() {
		return LauncherIntents.TYPE_WALLPAPER.equals("kikalauncher");
	}
	
	public static String getThemeLabel() {
		// Returns null when no type matches.
		return LauncherIntents.TYPE_PACK.equals("kikalauncher") ? "locker theme" :
			((isLauncherType() || isWallpaperType()) ? "launcher theme" : null);
	}
	
	public static Intent buildWallpaperAppliedIntent(@NonNull Context context) {
        Intent intent = null;
        try {
            intent = new Intent();
            intent.setAction("com.hilocker.independent_pkg_wallpaper_applied");
            intent.putExtra("PKG_NAME", context.getPackageName());
            
            // getResourceId yields 0 for a missing drawable. The extra names the wallpaper
            // drawable if this package has one, else the launcher drawable, and is omitted when
            // neither exists.
            if (ThemeApplyDialog.getResourceId(context, ThemeApplyDialog.WALLPAPER_RES_NAME) > 0) {
            	intent.putExtra("MAIN_LOCKER_RES_NAME", ThemeApplyDialog.WALLPAPER_RES_NAME);
            } else if (ThemeApplyDialog.getResourceId(context, ThemeApplyDialog.LAUNCHER_RES_NAME) > 0) {
            	intent.putExtra("MAIN_LOCKER_RES_NAME", ThemeApplyDialog.LAUNCHER_RES_NAME);
            }
            intent.putExtra("SHOULD_LOCK", false);
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiving app even while
            // it is stopped; the explicit component targets its receiver directly.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setComponent(new ComponentName("com.hilocker", "com.hilocker.receiver.IndependentPkgWallpaperReceiver"));
        } catch (Exception e) {
        	// Any failure while building yields null, so callers must check before sending.
        	intent = null;
        }
        return intent;
    }
	
	public static Intent buildApplyThemeIntent(@NonNull Context context) {
        Intent intent = null;
        try {
            intent = new Intent();
            if (isPackType()) {
	            intent.setAction("com.hilocker.independent_pkg_wallpaper_applied");
	            intent.putExtra("PKG_NAME", context.getPackageName());
	            
	            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	            intent.setComponent(new ComponentName("com.hilocker", "com.hilocker.receiver.IndependentPkgWallpaperReceiver"));
            } else if (isLauncherType() || isWallpaperType()) {
            	String pkg = getThemePackage();

                // Both the action and the extra key are prefixed with the resolved package, for
                // example <pkg>.action.APPLY_THEME_ONLY; the extra carries this app's package
                // name.
                intent.setAction(pkg + APPLY_THEME_ACTION_SUFFIX);
                intent.putExtra(pkg + THEME_PACKAGE_EXTRA_SUFFIX, context.getPackageName());

                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setComponent(new ComponentName(pkg, "com.android.launcher3.receivers.ThemeApplyReceiver"));
            }
        } catch (Exception e) {
        	intent = null;
        }
        // If no type branch matched, a bare Intent with no action or component is returned, not
        // null.
        return intent;
    }
	
	public static Intent buildWallpaperCompleteIntent(@NonNull Context context, boolean isPending) {
        Intent intent = null;
        try {
            intent = new Intent();
            if (isLauncherType() || isWallpaperType()) {
            	String pkg = getThemePackage();

	            intent.setAction(pkg + WALLPAPER_COMPLETE_ACTION_SUFFIX);
	            // The package-prefixed extra carries isPending as a boolean.
	            intent.putExtra(pkg + WALLPAPER_RESULT_EXTRA_SUFFIX, isPending);

	            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	            intent.setComponent(new ComponentName(pkg, "com.android.launcher3.receivers.ThemeApplyReceiver"));
            }
        } catch (Exception e) {
        	intent = null;
        }
        return intent;
    }
	
	public static void sendGoToLauncherBroadcast(@NonNull Context context) {
        try {
            Intent intent = new Intent();
            if (isLauncherType() || isWallpaperType()) {
	        	String pkg = getThemePackage();

                intent.setAction(pkg + GO_TO_LAUNCHER_ACTION_SUFFIX);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setComponent(new ComponentName(pkg, "com.android.launcher3.receivers.ThemeApplyReceiver"));
                // Sent here rather than returned; any exception, including one from sendBroadcast,
                // is swallowed.
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
        	
        }
    }
	
	@SuppressWarnings("CatchMayIgnoreException")
    public static boolean needsThemeUpdate(@NonNull Context context) {
        boolean result = true;

        String pkg = getThemePackage();
        try {
            // getPackageInfo throws when the package is not installed, which leaves result true,
            // so a missing target counts as needing an update.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (isPackType()) {
            	result = packageInfo.versionCode <= 200210;
            } else {
            	// An installed package means no update is needed.
            	result = !(packageInfo != null);
            }
        } catch (Exception e) {
        }

        return result;
    }
	
	@SuppressWarnings("CatchMayIgnoreException")
    public static boolean isLockerOutdated(@NonNull Context context) {
        boolean result = true;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.hilocker", 0);
            // Outdated when the package is missing (the exception leaves result true) or its
            // versionCode is at or below the fixed threshold.
            result = packageInfo.versionCode <= 200230;
        } catch (Exception e) {
        }

        return result;
    }
}
