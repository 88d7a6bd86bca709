/*
 * Three static helpers serve native ads. One helper loads an ad unit that may return an
 * app-install or a content ad. Another looks for a cached splash ad in MadAdController and starts
 * SplashInterstitialActivity for the first unit that has one. The third fills a full-screen layout
 * from a loaded ad and wraps it in the ad view that matches the ad's kind.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.plugin.ad.activity.SplashInterstitialActivity;
import com.bralerix.plugin.manager.App;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads by placement index, shows the cached splash ad full screen, and binds a native
 * ad into the full-screen ad layout.
 */
public class NativeAdHelper {

    public static void loadNativeAd(Context context, String adUnitId,
                                    NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener,
                                    NativeContentAd.OnContentAdLoadedListener contentListener,
                                    AdListener adListener) {
        // Both formats are registered, so whichever kind the unit serves goes to its own listener;
        // a failed load goes to adListener.
        new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(appInstallListener)
                .forContentAd(contentListener)
                .withAdListener(adListener)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts SplashInterstitialActivity for the splash native ad that is cached: the unit the
     * splash passed on as "adId", else the first of the splash units that has one. False when none
     * is cached. fbOnly is not used: there is no Facebook splash ad.
     */
    public static boolean showSplashAd(Activity activity, boolean fbOnly, int requestCode) {
        // The lookup order is the unit passed in the intent, then the splash units in list order,
        // then the default unit. Null or empty ids are skipped, and a repeated id does no harm
        // because the first hit returns.
        List<String> ids = new ArrayList<>();
        ids.add(activity.getIntent() != null ? activity.getIntent().getStringExtra("adId") : null);
        ids.addAll(App.splashAdUnitIds);
        ids.add(AdStyle.getDefaultAdUnitId());
        for (String id : ids) {
            if (!TextUtils.isEmpty(id) && MadAdController.getInstance().hasNativeAd(id)) {
                Intent intent = new Intent(activity, SplashInterstitialActivity.class);
                // The activity receives the unit id rather than the ad itself, so it takes the ad
                // from the cache by that id.
                intent.putExtra(MADAdmobBrandInterstitialActivity.EXTRA_ADMOB_NATIVE_ID, id);
                intent.putExtra(MADAdmobBrandInterstitialActivity.EXTRA_SHOW_BRAND, true);
                // The caller gets the outcome in onActivityResult under requestCode.
                activity.startActivityForResult(intent, requestCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the views of the full-screen ad layout with the ad and wraps it in the ad view of the
     * ad's kind, which reports impression and clicks. Returns the wrapper.
     */
    public static View bindNativeAd(Context context, NativeAd nativeAd, ViewGroup container) {
        // The container must hold views with all six ids; a missing one is null and fails when it
        // is used below.
        MediaView mediaView = container.findViewById(R.id.nativeAdMedia);
        ImageView iconView = container.findViewById(R.id.nativeAdIcon);
        TextView titleView = container.findViewById(R.id.nativeAdTitle);
        TextView bodyView = container.findViewById(R.id.nativeAdBody);
        TextView callToActionView = container.findViewById(R.id.nativeAdCallToAction);
        LinearLayout starRatingView = container.findViewById(R.id.nativeAdStarRating);

        NativeAdView adView;
        // Any ad that is not an app-install ad is cast to a content ad, so only these two kinds
        // may be passed.
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd ad = (NativeAppInstallAd) nativeAd;
            NativeAppInstallAdView appInstallAdView = new NativeAppInstallAdView(context);
            titleView.setText(ad.getHeadline());
            bodyView.setText(ad.getBody());
            callToActionView.setText(ad.getCallToAction());
            if (ad.getIcon() != null) {
                // An app-install ad shows its icon in the icon view; a content ad shows its logo
                // there instead.
                iconView.setImageDrawable(ad.getIcon().getDrawable());
            }
            bindStarRating(context, starRatingView, ad.getStarRating());
            appInstallAdView.setHeadlineView(titleView);
            appInstallAdView.setBodyView(bodyView);
            appInstallAdView.setCallToActionView(callToActionView);
            appInstallAdView.setIconView(iconView);
            appInstallAdView.setMediaView(mediaView);
            adView = appInstallAdView;
        } else {
            NativeContentAd ad = (NativeContentAd) nativeAd;
            NativeContentAdView contentAdView = new NativeContentAdView(context);
            titleView.setText(ad.getHeadline());
            bodyView.setText(ad.getBody());
            callToActionView.setText(ad.getCallToAction());
            if (ad.getLogo() != null) {
                iconView.setImageDrawable(ad.getLogo().getDrawable());
            }
            // Content ads carry no star rating, so the row is hidden.
            starRatingView.setVisibility(View.GONE);
            contentAdView.setHeadlineView(titleView);
            contentAdView.setBodyView(bodyView);
            contentAdView.setCallToActionView(callToActionView);
            contentAdView.setLogoView(iconView);
            contentAdView.setMediaView(mediaView);
            adView = contentAdView;
        }
        // The container becomes the child of the new ad view, so it must not already have a
        // parent; the caller adds the returned wrapper to the screen.
        adView.addView(container);
        // The headline, body, call-to-action, icon or logo, and media views are registered before
        // the ad is set.
        adView.setNativeAd(nativeAd);
        return adView;
    }

    /**
     * One star per whole point of the rating; no rating hides the row.
     */
    private static void bindStarRating(Context context, LinearLayout starRatingView, Double rating) {
        // The row is emptied first so that binding again does not add more stars.
        starRatingView.removeAllViews();
        if (rating == null || rating <= 0) {
            starRatingView.setVisibility(View.GONE);
            return;
        }
        // Example: a rating of 4.6 gives four stars. A rating of 0.5 passes the check above but
        // gives no stars, and the row is still shown.
        for (int i = 0; i < rating.intValue(); i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.ic_ad_star);
            starRatingView.addView(star);
        }
        starRatingView.setVisibility(View.VISIBLE);
    }
}
