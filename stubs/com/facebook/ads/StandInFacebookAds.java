/*
 * Stand-in for the ad server behind the Facebook Audience Network SDK: not part of the SDK. Every
 * placement fills unless a test switched it (or all placements) to no fill.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class StandInFacebookAds {
    private static boolean fill = true;
    private static final Set<String> noFillIds = new HashSet<>();

    private StandInFacebookAds() {
    }

    /** Test switch: false makes every request answer no fill. */
    public static void setFill(boolean fill) {
        StandInFacebookAds.fill = fill;
    }

    /** Test switch: requests for this placement answer no fill. */
    public static void setNoFill(String placementId) {
        noFillIds.add(placementId);
    }

    public static void reset() {
        fill = true;
        noFillIds.clear();
    }

    static boolean fills(String placementId) {
        return fill && !noFillIds.contains(placementId);
    }
}
