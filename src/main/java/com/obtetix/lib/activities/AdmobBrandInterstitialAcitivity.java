/*
 * Shows a full-screen native ad interstitial. onCreate picks an ad id from the intent or a
 * default, takes that native ad from AdController and places the view built for it into the ad
 * container. If there is no ad or no view, the screen closes at once. The skip button and onStop
 * both end in finish, which destroys the held ad before the activity closes.
 */
package com.obtetix.lib.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvonix.lib.AdController;
import com.ixvonix.lib.AdStyle;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public class AdmobBrandInterstitialAcitivity extends AppCompatActivity {

    /**
     * Intent extra naming the ad to show; an absent or empty value falls back to AdStyle's default
     * native ad id.
     */
    public static final String EXTRA_SHOW_ID = "extra_show_id";
    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";
    /**
     * Read from EXTRA_SHOW_BRAND in onCreate and used only to show or hide the brand view.
     */
    private boolean showBrand = false;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because a window feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        showBrand = getIntent().getBooleanExtra(EXTRA_SHOW_BRAND, false);
        setContentView(R.layout.activity_admob_brand_interstitial_acitivity);

        // The icon is set only when a positive resource id is configured; otherwise the layout's
        // own icon stays.
        if (AdStyle.getBrandIconRes() > 0) {
            ImageView brandView = (ImageView) findViewById(R.id.brand_icon);
            brandView.setImageResource(AdStyle.getBrandIconRes());
        }

        String id = getIntent().getStringExtra(EXTRA_SHOW_ID);
        if (TextUtils.isEmpty(id)) {
            id = AdStyle.getDefaultNativeAdId();
        }
        nativeAd = AdController.getInstance().getNativeAd(id);

        // addAdView runs first, so it is called even when nativeAd is null. The screen closes if
        // no view was added or there is no ad.
        if (!(addAdView() && nativeAd != null)) {
            finish();
        } else {
            findViewById(R.id.brand).setVisibility(showBrand ? View.VISIBLE : View.GONE);
            findViewById(R.id.nativeAdSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseViewClick(v);
                }
            });
        }
    }

    /**
     * Builds a view for the current nativeAd and adds it to ad_container, returning false when no
     * view comes back. It needs setContentView and the nativeAd assignment to have run first.
     */
    public boolean addAdView() {
        FrameLayout adHolder = (FrameLayout) findViewById(R.id.ad_container);
        View adView = AdController.getInstance().createNativeAdView(this, nativeAd);
        boolean added = false;
        if (adView != null) {
            adHolder.addView(adView);
            added = true;
        }
        return added;
    }

    public void onCloseViewClick(View view) {
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the screen closes it, so the interstitial is not shown again when the user comes
        // back.
        super.onStop();
        finish();
    }

    @Override
    public void finish() {
        destroyNativeAd();
        super.finish();
    }

    /**
     * Destroys only the two known native ad types, then clears the field so a repeated finish does
     * nothing more.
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
