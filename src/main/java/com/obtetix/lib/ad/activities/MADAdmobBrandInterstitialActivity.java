/*
 * Base for native ad interstitials shown before handing off to another app. onCreate takes the ad
 * for the subclass's placement id from MadAdController, binds the brand and the ad view, and goes
 * straight to launchPackageAndFinish when either step fails. The skip button either only finishes
 * or launches the target package, as shouldFinish decides. finish destroys the taken ad and
 * reports RESULT_OK to the caller.
 */
package com.obtetix.lib.ad.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvonix.lib.MadAdController;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public abstract class MADAdmobBrandInterstitialActivity extends MADBrandInterstitialActivity {

    public static final String EXTRA_ADMOB_NATIVE_ID = "extra_admob_native_id";

    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate applies the no-title fullscreen window, which must happen before
        // setContentView below.
        super.onCreate(savedInstanceState);
        boolean showBrand = getIntent().getBooleanExtra(EXTRA_SHOW_BRAND, false);
        setContentView(R.layout.mad_activity_admob_brand_interstitial_acitivity);
        // takeNativeAd is keyed by the placement id that the subclass supplies.
        nativeAd = MadAdController.getInstance().takeNativeAd(getPlacementId());
        // bindBrand runs first, so the brand and ad view are bound before nativeAd is checked for
        // null.
        if (!(bindBrand() && nativeAd != null)) {
            launchPackageAndFinish(getIntent());
        } else {
            findViewById(R.id.brand).setVisibility(showBrand ? View.VISIBLE : View.GONE);
            findViewById(R.id.nativeAdSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldFinish(getIntent())) {
                        finish();
                    } else {
                        launchPackageAndFinish(getIntent());
                    }
                }
            });
        }
    }

    /**
     * Hook for subclasses. The default false makes skip launch the target package instead of only
     * finishing.
     */
    protected boolean shouldFinish(Intent intent) {
        return false;
    }

    @Override
    public boolean bindBrand() {
        super.bindBrand();
        FrameLayout adHolder = (FrameLayout) findViewById(R.id.ad_container);
        View adView = MadAdController.getInstance().createNativeAdView(this, nativeAd);
        boolean added = false;
        if (adView != null) {
            adHolder.addView(adView);
            added = true;
        }
        return added;
    }

    /**
     * Replaces the skip label with an icon and no text, leaving the background unchanged.
     */
    public void setSkipIcon(int iconRes) {
        setSkipIcon(iconRes, false, 0);
    }

    /**
     * Does nothing if the layout has no skip view. backgroundRes is applied only when bg is true.
     */
    public void setSkipIcon(int iconRes, boolean bg, int backgroundRes) {
        TextView skip = (TextView) findViewById(R.id.nativeAdSkip);
        if (skip != null) {
            skip.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            skip.setText("");
            if (bg) {
                skip.setBackgroundResource(backgroundRes);
            }
        }
    }

    @Override
    public void finish() {
        destroyNativeAd();
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Destroys only the two native ad types and nulls the field, so a later finish call skips the
     * destroy.
     */
    private void destroyNativeAd() {
        if (nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAd appInstallAd = (NativeAppInstallAd) nativeAd;
                appInstallAd.destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                NativeContentAd contentAd = (NativeContentAd) nativeAd;
                contentAd.destroy();
            }
            nativeAd = null;
        }
    }
}
