/*
 * Shows the splash fragment in the activity's content area on first creation and passes the launch
 * intent's "from" extra on to it.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;

import com.ixvonix.lib.SplashFragment;

/**
 * Launcher screen: hosts SplashFragment, which loads the splash ad and then opens MainActivity.
 */
@BaseActivity.PageName("splash")
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second splash.
        if (savedInstanceState == null) {
            SplashFragment splashFragment = SplashFragment.newInstance();
            Bundle args = new Bundle();
            // Passed as is, so it may be null when the launch intent has no "from" extra.
            args.putString("from", getIntent().getStringExtra("from"));
            splashFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, splashFragment).commitAllowingStateLoss();
        }
    }
}
