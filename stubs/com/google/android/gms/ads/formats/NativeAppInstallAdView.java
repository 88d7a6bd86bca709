/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAdView of the Google Mobile Ads
 * (AdMob) SDK.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored; the SDK registers the icon view as an asset.
     */
    public void setIconView(View view) {
    }
}
