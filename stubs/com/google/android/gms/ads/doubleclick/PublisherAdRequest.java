/*
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest of the Google Mobile Ads
 * (AdMob) SDK.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
