/*
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads (AdMob) SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
