/*
 * Brand interstitial that takes its placement id from the "extra_admob_native_id" extra, or
 * AdManager's main ad unit id when that is empty, and tells AdManager the splash ad closed after
 * finishing.
 */
package com.bralerix.plugin.ad.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AdManager;
import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;

public class SplashInterstitialActivity extends MADAdmobBrandInterstitialActivity {

    private String nativeAdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is set for any getPlacementId call made while the
        // base class is created.
        nativeAdId = getIntent().getStringExtra("extra_admob_native_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPlacementId() {
        return !TextUtils.isEmpty(nativeAdId) ? nativeAdId : AdManager.getMainAdUnitId(this);
    }

    @Override
    protected String getBrandName() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getBrandIconRes() {
        return R.drawable.ic_icon;
    }

    @Override
    public void finish() {
        super.finish();
        AdManager.getInstance().onSplashAdClosed();
    }
}
