/*
 * Shows a cached lucky-box ad full screen and closes itself once the ad is dismissed. onCreate
 * sets up the views, registers a callback with LuckyBoxAdLoader and checks the cache at once. A
 * later onAdLoaded checks the cache again, and onAdFinished closes the screen. Native ads are
 * rendered into the container with the cancel icon hidden, and a PublisherAdView is added as it is
 * with the icon shown. An interstitial is shown in its own window while this screen finishes, and
 * all of these exits call finish, which releases the held ad and returns RESULT_OK.
 */
package com.bralerix.plugin.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.LuckyBoxAdLoader;
import com.ixvonix.lib.MadAdController;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckyBoxAdActivity extends AppCompatActivity {
    /**
     * Screen name sent to EventLogger with each skip and back-key event.
     */
    private String source = "LuckyBoxActivity";
    public static final Companion companion = new Companion(null);
    /**
     * The ad last taken from the loader's cache. It is an Object because it may be any of the four
     * types handled in loadAd, and finishNativeAd clears it.
     */
    private Object nativeAd;
    private FrameLayout adContainer;
    private ImageView cancelIcon;
    private HashMap viewCache;
    /**
     * Registered in onCreate and unregistered in onDestroy. onAdError does nothing beyond its
     * parameter check, so a failed load leaves the screen as it is.
     */
    private final LuckyBoxAdLoader.LuckyBoxAdCallback adLoaderCallback = new LuckyBoxAdLoader.LuckyBoxAdCallback() {
        @Override
        public void onAdLoaded() {
            // An ad that arrives after this screen opened is shown as soon as it is cached.
            loadAd();
        }

        @Override
        public void onAdError(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
        }

        @Override
        public void onAdFinished() {
            LuckyBoxAdActivity.this.finish();
        }
    };

    /**
     * getNewIntent builds a plain explicit intent with no extras or flags, unlike the Admob
     * screen's helper.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent getNewIntent(@NotNull Context ctx) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            return new Intent(ctx, LuckyBoxAdActivity.class);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title and fullscreen window settings come before setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        initViews();
        // Registering before the first cache check means an ad that finishes loading after this
        // point still reaches onAdLoaded.
        LuckyBoxAdLoader.INSTANCE.registerLuckyBoxAdCallback(this.adLoaderCallback);
        loadAd();
    }

    /**
     * Finds the container and cancel icon that loadAd, setAdView and onDestroy use. A click on the
     * cancel icon logs a skip event and closes the screen.
     */
    private final void initViews() {
        View view = findViewById(R.id.ad_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ad_container)");
        this.adContainer = (FrameLayout) view;
        view = findViewById(R.id.iv_cancel);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.iv_cancel)");
        this.cancelIcon = (ImageView) view;
        ImageView imageView = this.cancelIcon;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvCancel");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(App.getAppContext(), source, "skip", "click", null);
                isSkippable();
                LuckyBoxAdActivity.this.finish();
            }
        });
    }

    /**
     * Replaces nativeAd with whatever the loader is caching right now. An empty cache leaves the
     * screen blank until onAdLoaded calls this again. Each call that finds a viewable ad adds one
     * more view to the container and never removes earlier ones.
     */
    private final void loadAd() {
        this.nativeAd = LuckyBoxAdLoader.INSTANCE.getCachedAd();
        Object cachedAd = this.nativeAd;
        if (cachedAd != null) {
            // Both native formats are turned into a view by MadAdController with the cancel icon
            // hidden. The nativeAdSkip control, wired in setAdView, then serves as the close
            // button.
            if (cachedAd instanceof NativeAppInstallAd) {
                setAdView(MadAdController.getInstance().createNativeAdView(this, cachedAd));
                ImageView imageView = this.cancelIcon;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mIvCancel");
                }
                imageView.setVisibility(View.GONE);
            } else if (cachedAd instanceof NativeContentAd) {
                setAdView(MadAdController.getInstance().createNativeAdView(this, cachedAd));
                ImageView imageView = this.cancelIcon;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mIvCancel");
                }
                imageView.setVisibility(View.GONE);
            } else if (cachedAd instanceof PublisherAdView) {
                setAdView((View) cachedAd);
                ImageView imageView = this.cancelIcon;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mIvCancel");
                }
                imageView.setVisibility(View.VISIBLE);
            } else if (cachedAd instanceof PublisherInterstitialAd) {
                ((PublisherInterstitialAd) cachedAd).show();
                finish();
                return;
            }
        }
    }

    /**
     * Clearing the container detaches the ad views, and unregistering stops the loader from
     * calling into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameLayout frameLayout = this.adContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFlAdContainer");
        }
        frameLayout.removeAllViews();
        LuckyBoxAdLoader.INSTANCE.unregisterLuckyBoxAdCallback(this.adLoaderCallback);
    }

    /**
     * A null view from the controller closes the screen instead of leaving it blank. The skip view
     * is looked up only after the ad is added, so an id inside the ad's own layout can be found.
     */
    private final void setAdView(View adView) {
        if (adView == null) {
            finish();
            return;
        }
        FrameLayout frameLayout = this.adContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFlAdContainer");
        }
        frameLayout.addView(adView);
        // The skip control works like the cancel icon: it logs the same skip event and then
        // finishes.
        View skipView = findViewById(R.id.nativeAdSkip);
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent(App.getAppContext(), source, "skip", "click", null);
                    isSkippable();
                    LuckyBoxAdActivity.this.finish();
                }
            });
        }
    }

    /**
     * Every close that goes through finish releases the held ad first and then reports RESULT_OK
     * to the caller. That covers cancel, skip, the interstitial, onAdFinished, a null ad view and
     * the default back handling.
     */
    @Override
    public void finish() {
        finishNativeAd();
        setResult(RESULT_OK);
        super.finish();
    }

    private final boolean isSkippable() {
        return false;
    }

    /**
     * Destroys the three ad types that have a destroy method. Clearing the field afterward makes a
     * second call do nothing.
     */
    private final void finishNativeAd() {
        Object obj = this.nativeAd;
        if (obj != null) {
            if (obj instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) obj).destroy();
            } else if (obj instanceof NativeContentAd) {
                ((NativeContentAd) obj).destroy();
            } else if (obj instanceof PublisherAdView) {
                ((PublisherAdView) obj).destroy();
            }
        }
        this.nativeAd = null;
    }

    /**
     * The back key is only logged here, and the superclass still handles it.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent(App.getAppContext(), source, "btn_system_back", "click", null);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Memoises findViewById by id. A missing view is stored as null, and because a null hit falls
     * through, it is looked up again on the next call.
     */
    public View findCachedView(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(key));
        if (view != null) {
            return view;
        }
        view = findViewById(key);
        this.viewCache.put(Integer.valueOf(key), view);
        return view;
    }

    /**
     * Empties the memo so later lookups query the view hierarchy again.
     */
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
