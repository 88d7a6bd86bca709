/*
 * Runs a theme store screen that puts a preview card fragment of recommended launchers into
 * fl_content and, on the first resume after creation or after a close-system-dialogs broadcast,
 * shows a ready splash ad, a splash fragment or the theme list. Item clicks, detail shows and
 * download clicks are logged with a list_tag chosen from the "from" extra, which onCreate and
 * onNewIntent keep current. A first-launch install guide dialog, gated by a preference, is offered
 * when the list appears; its install button starts a loader whose result opens a recommendation
 * popup. The needsLoad flag, set again by a receiver registered only between onResume and onPause,
 * decides whether the ad-or-content choice runs again.
 */
package com.bralerix.plugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AdCallback;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdStyle;
import com.ixvonix.lib.AdTag;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.InstallGuideDialog;
import com.ixvonix.lib.LauncherToInstallLoader;
import com.ixvonix.lib.NetworkUtil;
import com.ixvonix.lib.PreviewCardFragment;
import com.ixvonix.lib.RecommendPopup;
import com.ixvonix.lib.RecommendSelectAdapter;
import com.ixvonix.lib.SplashFragment;
import com.ixvonix.lib.Extras;
import com.ixvonix.lib.LauncherIntents;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.BaseDetailActivity;
import com.bralerix.plugin.manager.App;

public class ThemeStoreActivity extends BaseActivity {

    /**
     * Source tag handed to the preview card fragment; the popup uses its own
     * "launcher_shortcut_popup" tag.
     */
    private static final String LAUNCHER_SHORTCUT_TAG = "launcher_shortcut";
    /**
     * Launch source from the "from" extra. It stays null when no intent has carried it, and it is
     * forwarded to the splash fragment.
     */
    private String from;

    /**
     * Both containers are looked up once and may be null, so every visibility change checks them
     * first.
     */
    private ViewGroup fragmentContainer;
    private ViewGroup themeListContainer;
    /**
     * True so the first onResume runs showAdOrContent; cleared there and set again only by
     * closeDialogReceiver.
     */
    private boolean needsLoad = true;
    /**
     * Once a splash ad has been requested, every later onResume offers the first-launch dialog
     * again.
     */
    private boolean adShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        themeListContainer = (ViewGroup) findViewById(R.id.theme_list_container);
        setupToolbar();
        PreviewCardFragment previewCardFragment = PreviewCardFragment.newWithColorOptionsAndSource(0, true, AdTag.AdTagPosition.BOTTOM_RIGHT, LAUNCHER_SHORTCUT_TAG);
        // Tagged with the fragment's class name; commitAllowingStateLoss lets the transaction
        // commit even if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, previewCardFragment, previewCardFragment.getClass().getName()).commitAllowingStateLoss();

        Extras.ExtraBundle builder = new Extras.ExtraBundle();
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
            builder.putString("from", from);
            // The enter event is logged only when the launch intent has a "from" extra.
            EventLogger.logPageEvent(App.getAppContext(), "ThemeStoreActivity", "", "enter", builder);
        }

        previewCardFragment.addItemClickListener(new RecommendSelectAdapter.OnSelectableItemClickListener() {
            @Override
            public void onItemClick(View view, Recommend recommend, int pos) {
                Extras.ExtraBundle builder = new Extras.ExtraBundle();
                builder.putString("CARD_TARGET", recommend.pkgName);

                // Uses the same list_tag and CARD_TARGET parameters as the SHOW and DOWNLOAD_CLICK
                // events, so all three share one format.
                EventLogger.logEvent(ThemeStoreActivity.this, "LAUNCHER_THEME", "ITEM_CLICK", buildStatParams(recommend.pkgName, isToolNotification()));
            }
        });

        // These listeners are static registrations on AdStyle; onDestroy takes them off.
        AdStyle.registerLifecycleListener(detailListener);
        AdStyle.registerActionListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        // Without this removal the static lists would keep holding these anonymous listeners, and
        // through them this activity, after it is destroyed.
        AdStyle.getLifecycleListeners().remove(detailListener);
        AdStyle.getActionListeners().remove(downloadListener);
        super.onDestroy();
    }

    // 推荐项点击 - 下载详情相关事件
    private final BaseDetailActivity.LifecycleListener detailListener = new BaseDetailActivity.LifecycleListener() {
        @Override
        public void onCreated(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle) {

        }

        @Override
        public void onStarted(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle) {

        }

        @Override
        public void onResumed(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle) {

        }

        @Override
        public void onShown(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable String adTag, @Nullable BaseDetailActivity.ButtonAction buttonAction, @Nullable Bundle bundle) {
            EventLogger.logEvent(ThemeStoreActivity.this, "LAUNCHER_THEME", "SHOW", buildStatParams(pkgName, isToolNotification()));
        }

        @Override
        public void onPaused(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle) {

        }

        @Override
        public void onDestroyed(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle) {

        }
    };

    /**
     * Download clicks on a detail screen are logged as DOWNLOAD_CLICK; onActionDone does nothing.
     */
    private final BaseDetailActivity.ActionListener downloadListener = new BaseDetailActivity.ActionListener() {
        @Override
        public void onDownloadClick(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle) {
            EventLogger.logEvent(ThemeStoreActivity.this, "LAUNCHER_THEME", "DOWNLOAD_CLICK", buildStatParams(pkgName, isToolNotification()));
        }

        @Override
        public void onActionDone(@NonNull BaseDetailActivity.ItemType itemType, @Nullable String pkgName) {

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent calls, such as the from_splash check in
        // showAdOrContent, see the new one. If it has no "from" extra, the previous value of from
        // is kept.
        setIntent(intent);
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the theme store ids are refreshed each time the screen becomes
        // visible.
        AdManager.refreshThemeStoreIds(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // themeDialog is null until showFirstLaunchDialog first creates it; afterwards a stop
        // always dismisses it.
        if (themeDialog != null) {
            themeDialog.dismiss();
        }
    }

    private Extras.ExtraBundle buildStatParams(@NonNull String pkgName, boolean isFromNotification) {
        Extras.ExtraBundle builder = new Extras.ExtraBundle();
        // Example: from equal to "tool_notification" gives ToolBarLauncherList; any other value,
        // including null, gives ShortcutLauncherList.
        builder.putString("list_tag", isFromNotification ? "ToolBarLauncherList" : "ShortcutLauncherList");
        builder.putString("CARD_TARGET", pkgName);
        return builder;
    }

    private void showPopup(String themeName) {
        RecommendPopup.show(themeName, this, "launcher_shortcut_popup", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so broadcasts are only heard
        // while the screen is in front.
        registerCloseReceiver();
        // showFirstLaunchDialog does nothing once the preference has been cleared, so this repeat
        // call only matters until the dialog has been shown once.
        if (adShown) {
            showFirstLaunchDialog();
        }
        if (needsLoad) {
            // Cleared before the call, so a resume that comes back from the ad or the splash does
            // not start another pass.
            needsLoad = false;
            showAdOrContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterCloseReceiver();
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen. MainActivity is then started with NEW_TASK and
        // CLEAR_TOP, which reuse a running instance and clear whatever sits above it.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void setupToolbar() {
        TextView titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText(getString(R.string.app_name));

        ImageView backIV = (ImageView) findViewById(R.id.back);
        if (backIV != null) {
            // Resolves the up-indicator drawable from the AppTheme style; only index 0 of the
            // array is read.
            TypedArray ta = getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.homeAsUpIndicator, android.R.attr.homeAsUpIndicator});
            int indicator = ta.getResourceId(0, 1);
            Drawable backDrawable = getResources().getDrawable(indicator);
            // Recycled as soon as the resource id has been read; ta must not be used after this.
            ta.recycle();
            if (backDrawable != null) {
                // SRC_ATOP tints only the arrow's opaque pixels with the fixed color.
                backDrawable.setColorFilter(Color.parseColor("#21D1EC"), PorterDuff.Mode.SRC_ATOP);
                backIV.setImageDrawable(backDrawable);
            } else {
                backIV.setVisibility(View.GONE);
            }
            // Unlike onBackPressed, the toolbar arrow only finishes the screen and does not
            // relaunch MainActivity.
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeStoreActivity.this.finish();
                }
            });
        }
    }

    /**
     * Order of choice: a ready ad first, then the splash fragment when online and not just back
     * from it, then the list directly.
     */
    private void showAdOrContent() {
        // A relaunch by the splash carries from_splash: it has had its splash, so it goes on to
        // the ad or the list. The extra is taken off so a later reload can show the splash again.
        boolean fromSplash = getIntent().getBooleanExtra("from_splash", false);
        getIntent().removeExtra("from_splash");
        // The ad check comes first, so a loaded ad is shown even when the device is offline.
        boolean isAdReady = AdManager.getInstance().isLoaded();
        if (isAdReady) {
            // Closing the ad and failing to show it both lead to the list. showListContainer
            // already calls showFirstLaunchDialog, so the second call finds the preference cleared
            // and does nothing.
            AdManager.getInstance().showSplashAd(this, new AdCallback() {
                @Override
                public void onShown() {
                }

                @Override
                public void onAdClosed() {
                    showListContainer();
                    showFirstLaunchDialog();
                }

                @Override
                public void onFailed() {
                    showListContainer();
                    showFirstLaunchDialog();
                }

                @Override
                public void onLoading(boolean b) {
                }
            }, true, 0);
            // Set as soon as the show is requested, before any AdCallback result arrives.
            adShown = true;
        } else if (NetworkUtil.isConnected(this) && !fromSplash) {
            showFragment();
        } else {
            showListContainer();
            showFirstLaunchDialog();
        }
    }

    private void showFragment() {
        // Shows the fragment area and hides the list; showListContainer does the reverse.
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        if (themeListContainer != null) {
            themeListContainer.setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        SplashFragment splashFragment = SplashFragment.newInstance();
        Bundle args = new Bundle();
        // Forwards the launch source to the splash fragment; it may be null.
        args.putString("from", from);
        splashFragment.setArguments(args);
        fm.beginTransaction().replace(R.id.fragment_container, splashFragment).commitAllowingStateLoss();
    }

    private void showListContainer() {
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
        }
        if (themeListContainer != null) {
            themeListContainer.setVisibility(View.VISIBLE);
        }
        // Every time the list is revealed, the first-launch dialog is offered.
        showFirstLaunchDialog();
    }

    // dialog

    private LauncherToInstallLoader.LoaderCallback loadCallback = new LauncherToInstallLoader.LoaderCallback() {
        @Override
        public void onProgress(long time) {
        }

        @Override
        public void onLoaded(@Nullable String pkg) {
            // A null or empty result falls back to the default theme package from LauncherIntents.
            if (TextUtils.isEmpty(pkg)) {
                pkg = LauncherIntents.getThemePackage();
            }
            showPopup(pkg);
        }
    };

    /**
     * Created along with the activity; each startLoading reports back through
     * loadCallback.onLoaded.
     */
    private LauncherToInstallLoader loader = new LauncherToInstallLoader(loadCallback);
    private InstallGuideDialog themeDialog;

    private void showFirstLaunchDialog() {
        // The preference defaults to true and is set to false before the dialog is built, so the
        // dialog appears once even though several paths call this method.
        if (AppPrefs.getBoolean(App.getAppContext(), "pref_key_first_launch_theme_store", true)) {
            AppPrefs.setBoolean(App.getAppContext(), "pref_key_first_launch_theme_store", Boolean.FALSE);
            themeDialog = new InstallGuideDialog(new InstallGuideDialog.DialogActionListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onInstallClick() {
                    // The loader's result reaches showPopup through loadCallback.
                    loader.startLoading();
                }

                @Override
                public void onCloseClick() {
                    // Only dismisses the dialog; themeDialog keeps its reference for the dismiss
                    // in onStop.
                    if (themeDialog != null) {
                        themeDialog.dismiss();
                    }
                }
            });
            themeDialog.show(this, null);
            EventLogger.logPageEvent(App.getAppContext(), "ThemeStoreActivity", "theme_dialog", "show", null);
        }
    }

    // util
    private boolean isToolNotification() {
        // Calling equals on the literal makes a null from give false.
        return "tool_notification".equals(from);
    }

    // close receiver
    private final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action leaves needsLoad as it was.
            if (intent == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // A close-system-dialogs broadcast, for example from the home key, marks the
                // screen for a fresh ad-or-content pass on its next resume.
                needsLoad = true;
            }
        }
    };

    private void unregisterCloseReceiver() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // swallowed so onPause never fails.
            unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, filter);
    }

}
