package com.ixvonix.lib;

/**
 * Checks whether the Facebook ads SDK is on the classpath.
 */
public class AdSdkChecker {
    /**
     * Checks by reflection so the code runs when the ads SDK is left out of the build.
     */
    public static boolean isFacebookAdAvailable() {
        boolean isAvailable = false;
        try {
            Class<?> clz = Class.forName("com.facebook.ads.NativeAd");
            if (clz != null) {
                isAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
