/*
 * A base activity that logs a page-enter event on create and a back event on back press, under a
 * page name taken from a @PageName annotation. On each resume it adds a shortcut when the settings
 * flag is on and a given package is installed. It owns a main-looper Handler for delayed tasks;
 * onDestroy clears pending tasks and Glide's memory cache.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.PackageUtils;
import com.ixvonix.lib.AdSettings;
import com.ixvonix.lib.Shortcuts;
import com.ixvonix.lib.LauncherIntents;
import com.ixvonix.lib.EventLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BaseActivity extends AppCompatActivity {
    private long startTime;
    private String pageName;
    protected Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        EventLogger.logEvent(this, getPageName(), "page_enter");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("page_name", getPageName());
        eventBundle.putString("launch_type", "app");

        // The main looper makes posted tasks run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean installed = PackageUtils.isPackageInstalled(this,
                LauncherIntents.getThemePackage());
        // This runs on every resume while both conditions hold, not only once.
        if (AdSettings.THEME_STORE_SHORTCUT_ENABLED && installed) {
            Shortcuts.addShortcut(BaseActivity.this, "theme_store_shortcut_id", null, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        EventLogger.logEvent(this, getPageName(),"back");
        super.onBackPressed();
        Log.e("back","event");
    }

    @Override
    public void finish() {
        super.finish();
        Log.e("finsih","event");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks still pending would run against the destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Glide.get(this).clearMemory();
    }

    protected String getPageName() {
        if (pageName != null) {
            return pageName;
        }
        PageName annotation = getClass().getAnnotation(PageName.class);
        if (annotation != null) {
            pageName = annotation.value();
        } else {
            pageName = "page";
        }

        return pageName;
    }

    /**
     * RUNTIME retention is required for getAnnotation to see the value through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PageName {
        String value();
    }

    /**
     * Creates the handler lazily in case this is called before onCreate has set it.
     */
    public void postDelayedTask(Runnable runnable, long milliseconds) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, milliseconds);
    }

    public void removeTask(Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
