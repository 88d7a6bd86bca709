/*
 * Stand-in for com.google.android.gms.ads.AdView (banner) of the Google Mobile Ads (AdMob) SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        setSize(adSize);
    }

    /**
     * The request is ignored in this stub.
     */
    public void loadAd(AdRequest request) {
        load();
    }
}
