/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAd of the Google Mobile Ads
 * (AdMob) SDK.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAppInstallAd(Context context, String adUnitId, AdListener adListener) {
        super(context, adUnitId, adListener);
    }

    public NativeAd.Image getIcon() {
        return new ColorImage(color());
    }

    public Double getStarRating() {
        // A fixed rating, where the SDK gives the served ad's rating or null.
        return 4.0;
    }
}
