/*
 * Loads a native ad for one push, inflates it into a fresh view and puts that view first in the
 * most recently attached container. A three-state field decides on each attach whether to start a
 * load, reuse a loaded ad or reload it, and the container is held weakly. release removes the
 * view, destroys the ad and returns to idle. Each ad impression is reported to AnalyticsTracker
 * with the push id.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import com.bralerix.plugin.manager.App;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.lang.ref.WeakReference;

public class FacebookAdLoader implements AdContainer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;

    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private ViewGroup adView = null;
    /**
     * Moves to LOADING in attach, to LOADED in onAdLoaded, and back to IDLE on an error, on
     * release, or when no placement is configured.
     */
    private int state = STATE_IDLE;
    private long lastLoadTime = 0;
    private WeakReference<ViewGroup> containerRef = null;
    private long pushId;

    public FacebookAdLoader(long pushId) {
        this.pushId = pushId;
    }

    public void attach(final ViewGroup container) {
        this.containerRef = new WeakReference<>(container);
        // A call while LOADING matches no case and only swaps the target container, so the ad
        // lands in the newest container when the load finishes.
        switch (state) {
        case STATE_IDLE:
            state = STATE_LOADING;
            lastLoadTime = System.currentTimeMillis();
            loadAd();
            break;
        // 2 * 3600 * 1000 * 6 is 43,200,000 ms, well inside int range, so the product does not
        // overflow before it is subtracted from the long time. Ads younger than that are shown
        // again; older ones start a new load.
        case STATE_LOADED:
            // A loaded ad is reused for 12 hours
            if (lastLoadTime > System.currentTimeMillis() - 2 * 3600 * 1000 * 6) {
                showAd();
            } else {
                state = STATE_LOADING;
                loadAd();
            }
            break;
        }
    }

    private void loadAd() {
        // The value is passed to getString as the placement's string resource id; 0 means none, so
        // the loader releases itself instead of loading.
        int defaultType = AppConfig.getInstance().getDefaultType();

        if (defaultType == 0) {
            release();
        } else {
            Context context = getAppContext();
            // The old ad is unregistered and destroyed before the field is overwritten, so only
            // one ad is held at a time.
            destroyAd();
            nativeAd = new NativeAd(context, context.getString(defaultType));

            AdListener adListener = new AdListener() {
                public void onError(Ad ad, AdError adError) {
                    // On error the ad view, if any, is hidden; the failed ad is kept so release
                    // can destroy it, and the next attach loads again.
                    state = STATE_IDLE;
                    nativeAd = (NativeAd) ad;
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }

                public void onAdLoaded(final Ad ad) {
                    state = STATE_LOADED;
                    showAd();
                }

                // The ad_show report follows the SDK's impression callback, not the loading or
                // inflating of the view.
                public void onLoggingImpression(final Ad ad) {
                    reportAdShow();
                }

                public void onAdClicked(final Ad ad) {
                }
            };
            nativeAd.setAdListener(adListener);
            nativeAd.loadAd();
        }
    }

    private void showAd() {
        // attach sets containerRef before any load begins, so it is non-null here; if the
        // container has been collected, a view is still inflated but not added.
        ViewGroup container = containerRef.get();

        inflateAdView(nativeAd);
        if (container != null && adView != null) {
            ViewParent parent = adView.getParent();
            // A freshly inflated view has no parent, so it is added at index 0 with full width and
            // wrapped height.
            if (parent != container) {
                if (parent instanceof ViewManager) {
                    ((ViewManager) parent).removeView(adView);
                }

                container.addView(adView, 0, new ViewGroup.LayoutParams(
                                              ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    private void inflateAdView(NativeAd nativeAd) {
        Context context = getAppContext();

        // A new view is inflated on every show; the earlier one is taken off its container first.
        if (adView != null && adView.getParent() instanceof ViewManager) {
            ((ViewManager) adView.getParent()).removeView(adView);
        }
        // The cast requires the facebook_ad_unit root to be a LinearLayout.
        adView = (LinearLayout) LayoutInflater.from(context).inflate(
                     R.layout.facebook_ad_unit, null);

        ImageView adIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView title = adView.findViewById(R.id.nativeAdTitle);
        TextView callToAction =
            adView.findViewById(R.id.nativeAdCallToAction);
        title.setText(nativeAd.getAdTitle());

        callToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

        // Register the whole ad view to listen for clicks.
        nativeAd.registerViewForInteraction(adView);

        // Add the AdChoices icon to each new view
        adChoicesView = new AdChoicesView(context, nativeAd, true);
        adView.addView(adChoicesView, 0);
    }

    /**
     * Safe to call repeatedly. The ad is destroyed, whether or not a view exists; the state is
     * always reset to IDLE.
     */
    public void release() {
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewManager) {
                ((ViewManager) parent).removeView(adView);
            }
        }
        destroyAd();
        adView = null;
        state = STATE_IDLE;
    }

    /**
     * unregisterView undoes registerViewForInteraction before destroy; nulling the field makes
     * repeated calls no-ops.
     */
    private void destroyAd() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private Context getAppContext() {
        return App.getAppContext();
    }

    private void reportAdShow() {
        Bundle bundle = new Bundle();
        bundle.putString("push_id", String.valueOf(pushId));
        AnalyticsTracker.track(getAppContext(), "push", "ad_show", "tech", bundle);
    }
}
