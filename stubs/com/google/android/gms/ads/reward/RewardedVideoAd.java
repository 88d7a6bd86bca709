/*
 * Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd of the Google Mobile Ads (AdMob)
 * SDK.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Lacks isLoaded(), unlike the SDK.
 */
public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest request);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
