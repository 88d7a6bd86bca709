/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAdView of the Google Mobile Ads (AdMob)
 * SDK. setNativeAd reports the impression (on the main looper); a click on the call-to-action
 * view reports the click.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored, unlike the SDK, which registers this view as a clickable asset.
     */
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setMediaView(MediaView view) {
        if (view != null && nativeAd != null) {
            view.show(nativeAd);
        }
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
        bindClick();
    }

    public void setNativeAd(final NativeAd ad) {
        nativeAd = ad;
        bindClick();
        MediaView mediaView = findMediaView(this);
        if (mediaView != null && ad != null) {
            mediaView.show(ad);
        }
        if (ad != null) {
            // The impression is posted on every call, where the SDK waits until the ad view is on
            // screen.
            com.google.android.gms.ads.StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    ad.reportImpression();
                }
            });
        }
    }

    private void bindClick() {
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAd != null) {
                        nativeAd.reportClick();
                    }
                }
            });
        }
    }

    private static MediaView findMediaView(View view) {
        if (view instanceof MediaView) {
            return (MediaView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MediaView found = findMediaView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
