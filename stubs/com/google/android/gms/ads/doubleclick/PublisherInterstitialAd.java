/*
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherInterstitialAd of the Google Mobile
 * Ads (AdMob) SDK; it behaves as the InterstitialAd stand-in.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd {
    private final InterstitialAd ad;

    public PublisherInterstitialAd(Context context) {
        ad = new InterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(PublisherAdRequest request) {
        // The publisher request is dropped, and an empty AdRequest is loaded instead.
        ad.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public void show() {
        ad.show();
    }
}
