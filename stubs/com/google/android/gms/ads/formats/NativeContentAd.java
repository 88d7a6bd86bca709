/*
 * Stand-in for com.google.android.gms.ads.formats.NativeContentAd of the Google Mobile Ads
 * (AdMob) SDK.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(Context context, String adUnitId, AdListener adListener) {
        super(context, adUnitId, adListener);
    }

    @Override
    public CharSequence getCallToAction() {
        // Fixed text, where the SDK returns the served ad's.
        return "Open";
    }

    public NativeAd.Image getLogo() {
        return new ColorImage(color());
    }
}
