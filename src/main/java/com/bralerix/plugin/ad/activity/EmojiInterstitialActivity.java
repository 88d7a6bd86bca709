/*
 * Brand interstitial that gives its base activity a fixed ad placement id, the app name and the
 * app icon.
 */
package com.bralerix.plugin.ad.activity;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;

public class EmojiInterstitialActivity extends MADAdmobBrandInterstitialActivity {

    @Override
    protected String getPlacementId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    @Override
    protected String getBrandName() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getBrandIconRes() {
        return R.drawable.ic_icon;
    }
}
