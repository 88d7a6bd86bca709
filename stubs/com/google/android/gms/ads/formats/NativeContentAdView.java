/*
 * Stand-in for com.google.android.gms.ads.formats.NativeContentAdView of the Google Mobile Ads
 * (AdMob) SDK.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored; the SDK registers the logo view as an asset.
     */
    public void setLogoView(View view) {
    }
}
