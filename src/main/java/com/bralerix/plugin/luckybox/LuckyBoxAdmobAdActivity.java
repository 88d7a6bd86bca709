package com.bralerix.plugin.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.Metadata;
import com.ixvonix.lib.NotNull;
import com.ixvonix.lib.Nullable;
import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

@Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0006\u001a\u0004\u0018\u00010\u0004H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\u0004H\u0014J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0012\u0010\u0013\u001a\u00020\u000f2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", e = {"Lcom/bralerix/plugin/luckybox/LuckyBoxAdmobAdActivity;",
        "Lcom/obtetix/lib/ad/activities/MADAdmobBrandInterstitialActivity;", "()V", "mAdId", "", "mLayout", "getAdId",
        "getDisplayIconId", "", "getDisplayString", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;",
        "onKeyUp", "", "keyCode", "event", "Landroid/view/KeyEvent;", "onSkipClicked", "intent",
        "Landroid/content/Intent;", "Companion", "app_kikalauncherRelease"})
public final class LuckyBoxAdmobAdActivity extends MADAdmobBrandInterstitialActivity {
    private static String EXTRA_AD_ID = "EXTRA_AD_ID";
    public static final Companion companion = new Companion(null);
    private String mAdId;
    private HashMap viewCache;
    private String source = "LuckyBoxActivity";

    @Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\n", e = {"Lcom/bralerix/plugin/luckybox/LuckyBoxAdmobAdActivity$Companion;",
            "", "()V", "EXTRA_AD_ID", "", "getNewIntent", "Landroid/content/Intent;", "ctx",
            "Landroid/content/Context;", "adId", "app_kikalauncherRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent getNewIntent(@NotNull Context ctx, @NotNull String adId) {
            Intrinsics.f(ctx, "ctx");
            Intrinsics.f(adId, "adId");
            Intent intent = new Intent(ctx, LuckyBoxAdmobAdActivity.class);
            intent.putExtra(EXTRA_AD_ID, adId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.mAdId = intent.getStringExtra(EXTRA_AD_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    protected String getAdId() {
        return this.mAdId;
    }

    @Override
    @NotNull
    protected String getDisplayString() {
        return "";
    }

    @Override
    protected boolean onSkipClicked(@Nullable Intent intent) {
        return false;
    }

    @Override
    protected int getDisplayIconId() {
        return 0;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.f(event, "event");
        if (keyCode == 4) {
            EventLogger.b(App.getAppContext(), this.source, "btn_system_back", "click", null);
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
