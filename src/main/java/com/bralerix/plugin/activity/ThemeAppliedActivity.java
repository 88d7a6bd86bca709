package com.bralerix.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvonix.lib.LauncherIntents;
import com.ixvonix.lib.ThemeAppliedController;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

/**
 * Tells the user that the launcher has applied the theme and takes them to the launcher.
 */
@BaseActivity.PageName("theme_applied")
public class ThemeAppliedActivity extends BaseActivity {

    /**
     * @param newTask true when started from a context that is not an activity
     */
    public static Intent createIntent(Context context, boolean newTask) {
        Intent intent = new Intent(context, ThemeAppliedActivity.class);
        if (newTask) {
            // Starting an activity from a context that is not an activity needs this flag, or the
            // start fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_applied);
        // Recorded on every creation, recreation included.
        ThemeAppliedController.getInstance().recordShowTime();
        findViewById(R.id.btn_go_to_launcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherIntents.sendGoToLauncherBroadcast(ThemeAppliedActivity.this);
                // The broadcast goes out first; then the screen closes.
                finish();
            }
        });
    }
}
