/*
 * Shows one native ad inside a frame with a loading indicator over it. On construction the view
 * decides whether ads are on, then refreshAdView either takes the native ad that AdManager already
 * holds or, failing that, loads one itself through MadAdController for the first AdStyle
 * placement. Once an ad with a headline is on screen, AdManager.scheduleRefresh is called so the
 * manager fetches a replacement; when the view has to load its own ad, it cancels that refresh
 * first. The ad's layout comes from createAppInstallAdView or createContentAdView, chosen by the
 * ad's runtime type.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import com.bralerix.plugin.manager.App;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.util.List;

import im.amomo.loading.LoadingIndicatorView;

public class AdContainerView extends FrameLayout {
    private FrameLayout adContainer;
    private LoadingIndicatorView loadingView;
    private NativeAdView adView;
    /**
     * Becomes true the first time this view falls back to loading its own ad, and stays true after
     * that.
     */
    private boolean markLoadedFlag = false;
    /**
     * Stays false unless the constructor finds a placement list; while false, refreshAdView hides
     * the whole ad container instead of loading anything.
     */
    private boolean adEnabled = false;
    /**
     * The placement loadAdRunnable will load; it stays empty until refreshAdView picks the first
     * AdStyle placement, and the runnable skips the load while it is empty.
     */
    private String placementId = "";
    /**
     * The ad bound to this view, whether it came from AdManager or from MadAdController.
     */
    private NativeAd nativeAd;
    /**
     * Runs the load later through the view's message queue instead of inside refreshAdView, and
     * passes the application context so the load holds no reference to the view's own context.
     */
    private Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(placementId)) {
                loadAd(App.getAppContext(), placementId);
            }
        }
    };


    public AdContainerView(Context context) {
        this(context, null);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates its two children, the ad container and the loading indicator, then looks them up.
     */
    public AdContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.ad_container_view, this);
        adContainer = findViewById(R.id.ad_container);
        loadingView = findViewById(R.id.loading);
        // adEnabled is decided only while AdManager reports not ready; a null placement list keeps
        // ads off. Example: an empty list gives adEnabled true, and refreshAdView then finds
        // nothing to load and only hides the loading indicator.
        if (!AdManager.getInstance(App.getAppContext()).isReady()) {
            if (AdStyle.getPlacementIds() != null) {
                adEnabled = true;
            } else {
                adEnabled = false;
            }
        }
        // Runs last, so both child views have already been found when it touches them.
        refreshAdView();
    }

    /**
     * Shows the loading indicator, then attaches the ad the manager already holds if it has a
     * non-empty headline; otherwise it cancels the pending refresh and loads the first detail
     * unit itself.
     */
    private void refreshAdView() {
        loadingView.setVisibility(View.VISIBLE);
        if (adEnabled) {
            // The headline checks below decide isAdSuccess; an ad of any other NativeAd type
            // leaves it false and falls through to this view's own load.
            NativeAd newNativeAd = AdManager.getInstance(App.getAppContext()).getNativeAd();
            boolean isAdSuccess = false;
            if (newNativeAd != null) {
                nativeAd = newNativeAd;
                if (newNativeAd instanceof NativeAppInstallAd) {
                    isAdSuccess = !TextUtils.isEmpty(((NativeAppInstallAd) newNativeAd).getHeadline());
                    if (isAdSuccess) {
                        adView = createAppInstallAdView((NativeAppInstallAd) newNativeAd);
                    }
                } else if (newNativeAd instanceof NativeContentAd) {
                    isAdSuccess = !TextUtils.isEmpty(((NativeContentAd) newNativeAd).getHeadline());
                    if (isAdSuccess) {
                        adView = createContentAdView((NativeContentAd) newNativeAd);
                    }
                }
                if (isAdSuccess) {
                    loadingView.setVisibility(View.GONE);
                    // Index 0 puts the ad view beneath any other children of adContainer.
                    adContainer.addView(adView, 0);
                    // Asks the manager to fetch a replacement shortly, so the ad just used here is
                    // not the one it keeps offering.
                    AdManager.getInstance(App.getAppContext()).scheduleRefresh();
                }
            }
            // Also reached when the manager holds no ad at all, so a null ad cancels the scheduled
            // refresh as well; the first detail unit is then loaded for this view.
            if (!isAdSuccess) {
                AdManager.getInstance(App.getAppContext()).cancelScheduledRefresh();
                markLoaded();
                List<String> placementIds = AdStyle.getPlacementIds();
                // Only the first placement is tried; any further entries in the list are not
                // loaded by this view.
                if (!placementIds.isEmpty()) {
                    placementId = placementIds.get(0);
                    post(loadAdRunnable);
                } else {
                    // Nothing to load: loading has given up.
                    loadingView.setVisibility(View.GONE);
                }
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first call changes the flag; later calls do nothing.
     */
    private void markLoaded() {
        if (!markLoadedFlag) {
            markLoadedFlag = true;
        }
    }

    /**
     * Loads one native ad for the placement when AdConfig allows ads, and otherwise only hides the
     * indicator. The callback hides the indicator on every path except two: when the controller no
     * longer holds an ad for the placement, and when the loaded ad is neither a content ad nor an
     * app-install ad.
     */
    private void loadAd(Context context, final String placement) {
        if (AdManager.getInstance(App.getAppContext()).isAdEnabled()) {
            MadAdController.getInstance().loadNativeAd(context, placement, new MadAdController.AdCallback() {
                @Override
                public void onLoadStarted() {
                }

                @Override
                public void onImpression() {

                }

                @Override
                public void onClicked() {
                }

                @Override
                public void onOpened() {

                }

                @Override
                public void onClosed() {
                }

                @Override
                public void onFailed(String errorCode) {
                    loadingView.setVisibility(View.GONE);
                    Logger.logError(new Exception("onAdFailedToLoad! errorCode: " + errorCode));
                }

                @Override
                public void onLoaded(Object ad) {
                    // Checks that the controller still holds an ad for this placement before
                    // taking it.
                    if (MadAdController.getInstance().hasNativeAd(placement)) {
                        nativeAd = MadAdController.getInstance().takeNativeAd(placement);
                        if (nativeAd instanceof NativeContentAd) {
                            NativeContentAd contentAd = (NativeContentAd) nativeAd;
                            // An ad with an empty headline is rejected, matching the check in
                            // refreshAdView.
                            if(TextUtils.isEmpty(contentAd.getHeadline())) {
                                loadingView.setVisibility(View.GONE);
                                Logger.logError(new Exception("onContentAdLoaded! no title!"));
                                return;
                            }
                            adView = createContentAdView(contentAd);
                            loadingView.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdManager.getInstance(App.getAppContext()).scheduleRefresh();
                        } else if(nativeAd instanceof NativeAppInstallAd) {
                            NativeAppInstallAd installAd = (NativeAppInstallAd) nativeAd;
                            if(TextUtils.isEmpty(installAd.getHeadline())) {
                                loadingView.setVisibility(View.GONE);
                                Logger.logError(new Exception("onAppInstallAdLoaded! no title!"));
                                return;
                            }
                            adView = createAppInstallAdView(installAd);
                            loadingView.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdManager.getInstance(App.getAppContext()).scheduleRefresh();
                        }
                    }
                }
            }, false, 0 );
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the app-install layout. Each asset view is registered with the NativeAdView first,
     * and setNativeAd comes last so the SDK binds the ad to views that are already registered. The
     * view is inflated with the application context and no parent, so the caller has to add it to
     * a container.
     */
    public NativeAppInstallAdView createAppInstallAdView(NativeAppInstallAd ad) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(App.getAppContext()).inflate(R.layout.detail_ad_admob_app_install_ad_view, null, false);
        AppCompatTextView title = adView.findViewById(R.id.ad_title);
        AppCompatTextView desc = adView.findViewById(R.id.ad_desc);
        AppCompatButton button = adView.findViewById(R.id.ad_button);
        AppCompatImageView icon = adView.findViewById(R.id.ad_icon);
        adView.setCallToActionView(button);
        adView.setHeadlineView(title);
        adView.setBodyView(desc);
        adView.setIconView(icon);
        // The icon is loaded asynchronously by Glide and skipped when the ad has none.
        if (ad.getIcon() != null)
            Glide.with(icon.getContext()).load(ad.getIcon().getUri()).into(icon);
        title.setText(ad.getHeadline());
        button.setText(ad.getCallToAction());
        desc.setText(ad.getBody());
        adView.setNativeAd(ad);
        return adView;
    }

    /**
     * Same steps as createAppInstallAdView, except that the ad's logo goes into the icon view,
     * which is not registered with the ad view, and the button shows a fixed string resource
     * instead of the ad's call to action.
     */
    public NativeContentAdView createContentAdView(NativeContentAd ad) {
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(App.getAppContext()).inflate(R.layout.detail_ad_admob_content_ad_view, null, false);
        AppCompatTextView title = adView.findViewById(R.id.ad_title);
        AppCompatTextView desc = adView.findViewById(R.id.ad_desc);
        AppCompatButton button = adView.findViewById(R.id.ad_button);
        AppCompatImageView logo = adView.findViewById(R.id.ad_icon);
        adView.setCallToActionView(button);
        adView.setHeadlineView(title);
        adView.setBodyView(desc);
        if (ad.getLogo() != null)
            Glide.with(logo.getContext()).load(ad.getLogo().getUri()).into(logo);
        title.setText(ad.getHeadline());
        button.setText(R.string.label_go_key);
        desc.setText(ad.getBody());
        adView.setNativeAd(ad);
        return adView;
    }
}
