/*
 * Stand-in for com.google.android.gms.ads.BaseAdView of the Google Mobile Ads (AdMob) SDK, the
 * banner view under AdView and PublisherAdView: loads one banner for its unit, shows it as a
 * coloured strip with a headline and reports load, impression and click to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize = AdSize.BANNER;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    protected void setSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Loads with whatever unit id and size are set, null included, where the SDK throws
     * IllegalStateException if either is unset.
     */
    protected void load() {
        final boolean filled = StandInAds.request(adUnitId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!filled) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                showBanner();
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }

    private void showBanner() {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad · " + adUnitId);
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xff3f51b5);
        float density = getResources().getDisplayMetrics().density;
        banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                    adListener.onAdLeftApplication();
                }
            }
        });
        addView(banner, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density),
                Gravity.CENTER));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
