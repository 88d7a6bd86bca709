/*
 * Shows a lucky-box Admob interstitial through the MADAdmobBrandInterstitialActivity base class,
 * which gets its placement id from the launching intent. getNewIntent packs the id and a new-task
 * flag. onCreate reads the id back before the base class's onCreate runs. The overrides give an
 * empty brand name, a zero icon resource and false for shouldFinish.
 */
package com.bralerix.plugin.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixvonix.lib.EventLogger;
import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckyBoxAdmobAdActivity extends MADAdmobBrandInterstitialActivity {
    /**
     * Extra key shared by getNewIntent and onCreate, so both sides read and write the same entry.
     */
    private static String EXTRA_AD_ID = "EXTRA_AD_ID";
    public static final Companion companion = new Companion(null);
    private String mAdId;
    private HashMap viewCache;
    private String source = "LuckyBoxActivity";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent getNewIntent(@NotNull Context ctx, @NotNull String adId) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            Intrinsics.checkParameterIsNotNull(adId, "adId");
            Intent intent = new Intent(ctx, LuckyBoxAdmobAdActivity.class);
            intent.putExtra(EXTRA_AD_ID, adId);
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
            // activity, such as a service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is stored before super.onCreate so getPlacementId already returns it while the
        // base class sets itself up. If there is no intent or no extra, mAdId stays null.
        Intent intent = getIntent();
        if (intent != null) {
            this.mAdId = intent.getStringExtra(EXTRA_AD_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    protected String getPlacementId() {
        return this.mAdId;
    }

    /**
     * Together with getBrandIconRes returning 0, which is never a valid resource id, the empty
     * string gives the base class no brand to show.
     */
    @Override
    @NotNull
    protected String getBrandName() {
        return "";
    }

    @Override
    protected boolean shouldFinish(@Nullable Intent intent) {
        return false;
    }

    @Override
    protected int getBrandIconRes() {
        return 0;
    }

    /**
     * As in the native ad screen, the back key is only logged under the shared source name, and
     * the superclass still handles it.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent(App.getAppContext(), this.source, "btn_system_back", "click", null);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Memoises findViewById by id. A null result is cached, but it is treated as a miss and looked
     * up again on each call.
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

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
