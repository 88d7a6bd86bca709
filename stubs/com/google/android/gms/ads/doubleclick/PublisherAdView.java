/*
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdView (banner) of the Google
 * Mobile Ads (AdMob) SDK.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first size is used, where the SDK lets the server choose among them.
     */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes != null && adSizes.length > 0) {
            setSize(adSizes[0]);
        }
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
