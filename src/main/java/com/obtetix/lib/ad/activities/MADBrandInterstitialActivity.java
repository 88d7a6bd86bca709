/*
 * Base activity for full-screen brand interstitials that hand off to another app when they close.
 * Subclasses supply the placement id, brand name and icon, and bindBrand writes the name and icon
 * into the layout. The back key, onStop and subclass close paths all call launchPackageAndFinish.
 * That method starts the app named by the launchPackage extra at most once, then finishes with a
 * fade transition.
 */
package com.obtetix.lib.ad.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public abstract class MADBrandInterstitialActivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";
    /**
     * Set once the target app has been started, so that later onStop, back or skip calls only
     * finish.
     */
    protected boolean launched = false;

    public interface IntentChecker {
        boolean accept(Intent intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Either view may be absent from the layout, and this still returns true. Subclasses add their
     * own checks on top.
     */
    public boolean bindBrand() {
        TextView brandName = (TextView) findViewById(R.id.brand_name);
        if (brandName != null) {
            brandName.setText(getBrandName());
        }
        ImageView brandView = (ImageView) findViewById(R.id.brand_icon);
        if (brandView != null) {
            brandView.setImageResource(getBrandIconRes());
        }
        return true;
    }

    @Override
    protected void onStop() {
        // Leaving the screen counts as closing it, so the hand-off still happens when the user
        // navigates away.
        super.onStop();
        launchPackageAndFinish(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back triggers the launch and finish, and returning true consumes it so the default back
        // handling does not run; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            launchPackageAndFinish(getIntent());
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    protected void launchPackageAndFinish(Intent intent) {
        // Without the launchPackage extra, the method only finishes.
        if (!launched && intent != null && intent.hasExtra("launchPackage")) {
            String packageName = intent.getStringExtra("launchPackage");
            String launchClass = intent.getStringExtra("launchClass");
            // The extras are removed from the activity's own intent, so later calls with
            // getIntent() no longer see them.
            intent.removeExtra("launchPackage");
            intent.removeExtra("launchClass");
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                    // With a launchClass, the component is pinned to that activity inside the
                    // package; otherwise the package's default launch activity is used.
                    if (!TextUtils.isEmpty(launchClass)) {
                        launch.setComponent(new ComponentName(packageName, launchClass));
                    }
                    // NEW_TASK is needed to start another app's activity, and CLEAR_TOP closes any
                    // activities above the target if it is already in its task.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only the presence of copyExtras matters; every remaining extra is copied,
                    // and the launch keys are already gone.
                    if (intent.hasExtra("copyExtras")) {
                        launch.putExtras(intent.getExtras());
                    }
                    startActivity(launch);
                    launched = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fade and finish run in every case, including when nothing was launched.
        overridePendingTransition(R.anim.mad_screen_fade_in, R.anim.mad_screen_fade_out);
        finish();
    }

    protected abstract String getPlacementId();
    protected abstract String getBrandName();
    protected abstract int getBrandIconRes();
}
