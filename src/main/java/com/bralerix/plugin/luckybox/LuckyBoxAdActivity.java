package com.bralerix.plugin.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.LuckyBoxAdLoader;
import com.ixvonix.lib.MadAdController;
import com.ixvonix.lib.Metadata;
import com.ixvonix.lib.NotNull;
import com.ixvonix.lib.Nullable;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

@Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0W\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0001\u0004\u0018\0 !2\u00020\u0001:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\b\u0010\u0010\u001a\u00020\u000fH\u0002J\b\u0010\u0011\u001a\u00020\u000fH\u0002J\u0012\u0010\u0012\u001a\u00020\u000f2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u000fH\u0014J\u0018\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u0017H\u0002J\u0012\u0010\u001d\u001a\u00020\u000f2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0002J\b\u0010 \u001a\u00020\u000fH\u0002R\u0010\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0005R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\"", e = {"Lcom/bralerix/plugin/luckybox/LuckyBoxAdActivity;",
        "Landroid/support/v7/app/AppCompatActivity;", "()V", "mAdLoaderCallback",
        "com/bralerix/plugin/luckybox/LuckyBoxAdActivity$mAdLoaderCallback$1",
        "Lcom/bralerix/plugin/luckybox/LuckyBoxAdActivity$mAdLoaderCallback$1;", "mFlAdContainer",
        "Landroid/widget/FrameLayout;", "mIvCancel", "Landroid/widget/ImageView;", "mLayout", "", "mNativeAd", "",
        "finish", "", "finishNativeAd", "loadAd", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy",
        "onKeyUp", "", "keyCode", "", "event", "Landroid/view/KeyEvent;", "onSkipClicked", "setAdView", "adView",
        "Landroid/view/View;", "setupViews", "Companion", "app_kikalauncherRelease"})
public final class LuckyBoxAdActivity extends AppCompatActivity {
    private String source = "LuckyBoxActivity";
    public static final Companion companion = new Companion(null);
    private Object nativeAd;
    private FrameLayout adContainer;
    private ImageView cancelIcon;
    private HashMap viewCache;
    private final LuckyBoxAdLoader.LuckyBoxAdCallback adLoaderCallback = new LuckyBoxAdLoader.LuckyBoxAdCallback() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdError(@NotNull Throwable error) {
            Intrinsics.f(error, "error");
        }

        @Override
        public void onAdFinished() {
            LuckyBoxAdActivity.this.finish();
        }
    };

    @Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", e = {"Lcom/bralerix/plugin/luckybox/LuckyBoxAdActivity$Companion;",
            "", "()V", "getNewIntent", "Landroid/content/Intent;", "ctx", "Landroid/content/Context;",
            "app_kikalauncherRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent getNewIntent(@NotNull Context ctx) {
            Intrinsics.f(ctx, "ctx");
            return new Intent(ctx, LuckyBoxAdActivity.class);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        Intent intent = getIntent();
        if (intent != null) {
        }
        initViews();
        LuckyBoxAdLoader.INSTANCE.registerLuckyBoxAdCallback(this.adLoaderCallback);
        loadAd();
    }

    private final void initViews() {
        View findViewById = findViewById(R.id.ad_container);
        Intrinsics.b(findViewById, "findViewById(R.id.ad_container)");
        this.adContainer = (FrameLayout) findViewById;
        findViewById = findViewById(R.id.iv_cancel);
        Intrinsics.b(findViewById, "findViewById(R.id.iv_cancel)");
        this.cancelIcon = (ImageView) findViewById;
        ImageView imageView = this.cancelIcon;
        if (imageView == null) {
            Intrinsics.c("mIvCancel");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.b(App.getAppContext(), source, "skip", "click", null);
                isSkippable();
                LuckyBoxAdActivity.this.finish();
            }
        });
    }

    private final void loadAd() {
        this.nativeAd = LuckyBoxAdLoader.INSTANCE.getCachedAd();
        Object cachedAd = this.nativeAd;
        if (cachedAd != null) {
            if (cachedAd instanceof NativeAppInstallAd) {
                Context context = this;
                setAdView(MadAdController.getInstance().createNativeAdView(context, cachedAd));
                ImageView imageView = this.cancelIcon;
                if (imageView == null) {
                    Intrinsics.c("mIvCancel");
                }
                imageView.setVisibility(8);
            } else if (cachedAd instanceof NativeContentAd) {
                Context context = this;
                setAdView(MadAdController.getInstance().createNativeAdView(context, cachedAd));
                ImageView imageView = this.cancelIcon;
                if (imageView == null) {
                    Intrinsics.c("mIvCancel");
                }
                imageView.setVisibility(8);
            } else if (cachedAd instanceof PublisherAdView) {
                setAdView((View) cachedAd);
                ImageView imageView = this.cancelIcon;
                if (imageView == null) {
                    Intrinsics.c("mIvCancel");
                }
                imageView.setVisibility(0);
            } else if (cachedAd instanceof PublisherInterstitialAd) {
                ((PublisherInterstitialAd) cachedAd).show();
                finish();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameLayout frameLayout = this.adContainer;
        if (frameLayout == null) {
            Intrinsics.c("mFlAdContainer");
        }
        frameLayout.removeAllViews();
        LuckyBoxAdLoader.INSTANCE.unregisterLuckyBoxAdCallback(this.adLoaderCallback);
    }

    private final void setAdView(View adView) {
        if (adView == null) {
            finish();
            return;
        }
        FrameLayout frameLayout = this.adContainer;
        if (frameLayout == null) {
            Intrinsics.c("mFlAdContainer");
        }
        frameLayout.addView(adView);
        View findViewById = findViewById(R.id.nativeAdSkip);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.b(App.getAppContext(), source, "skip", "click", null);
                    isSkippable();
                    LuckyBoxAdActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        finishNativeAd();
        setResult(-1);
        super.finish();
    }

    private final boolean isSkippable() {
        return false;
    }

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

    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.f(event, "event");
        if (keyCode == 4) {
            EventLogger.b(App.getAppContext(), source, "btn_system_back", "click", null);
        }
        return super.onKeyUp(keyCode, event);
    }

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

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
