/*
 * Stand-in for com.google.android.gms.ads.formats.MediaView of the Google Mobile Ads (AdMob) SDK:
 * shows the ad's main image, a plain colour.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void show(NativeAd ad) {
        // Only a plain colour in this stub, no image or video.
        setBackgroundColor(ad.color());
    }
}
