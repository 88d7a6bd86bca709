/*
 * Stand-in for the ad server behind Google Mobile Ads (AdMob) SDK: not part of the SDK. It
 * decides whether a request fills and answers it later on the main looper, never inside the call.
 * Every ad unit id fills unless a test switched it (or all units) to no fill.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandInAds {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean fill = true;
    private static final Set<String> noFillIds = new HashSet<>();
    private static final List<String> requestedIds = new ArrayList<>();

    private StandInAds() {
    }

    /** Test switch: false makes every request answer no fill. */
    public static void setFill(boolean fill) {
        StandInAds.fill = fill;
    }

    /** Test switch: requests for this ad unit answer no fill. */
    public static void setNoFill(String adUnitId) {
        noFillIds.add(adUnitId);
    }

    public static void reset() {
        fill = true;
        noFillIds.clear();
        requestedIds.clear();
    }

    /** The ad unit ids requested so far, in order. */
    public static List<String> getRequestedIds() {
        return requestedIds;
    }

    /** Records the request; true when it fills. */
    public static boolean request(String adUnitId) {
        requestedIds.add(adUnitId);
        return fill && !noFillIds.contains(adUnitId);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
