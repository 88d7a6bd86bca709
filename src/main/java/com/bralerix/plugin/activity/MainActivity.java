/*
 * Builds the theme's main screen in onCreate and reacts to pushes, the splash ad, the Apply button
 * and the back key. Apply runs from the button through applyTheme. If the launcher is installed, a
 * broadcast goes out, and themeActivatedReceiver later closes the waiting dialog. If not, the
 * install guide starts the loader, and its callback shows the recommend popup. The optional
 * native-ad chain stores its loaded slot in applyAdUnitId, which applyTheme reads. setupApply must
 * run before onBackPressed and onDestroy can work, since it creates backDialogController and
 * registers the receiver they use.
 */
package com.bralerix.plugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralerix.plugin.ad.activity.ApplyInterstitialActivity;
import com.bralerix.plugin.luckybox.LuckyBoxActivity;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.receiver.ThemePackageStatusReceiver;
import com.bumptech.glide.Glide;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ixvonix.lib.AdCallback;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.BackDialogController;
import com.ixvonix.lib.BannerAdChain;
import com.ixvonix.lib.FirebaseRemoteConfigManager;
import com.ixvonix.lib.FontListFragment;
import com.ixvonix.lib.GroupManager;
import com.ixvonix.lib.InstallGuideDialog;
import com.ixvonix.lib.LauncherIntents;
import com.ixvonix.lib.LauncherToInstallLoader;
import com.ixvonix.lib.LockerFragment;
import com.ixvonix.lib.MadAdController;
import com.ixvonix.lib.NativeAdChain;
import com.ixvonix.lib.PackageUtils;
import com.ixvonix.lib.PushDialogNormal;
import com.ixvonix.lib.PushPopupHelper;
import com.ixvonix.lib.RecommendPopup;
import com.ixvonix.lib.ThemeAppliedController;
import com.ixvonix.lib.ThemeApplyDialog;
import com.ixvonix.lib.ThemeFragment;
import com.ixvonix.lib.ThemeListFragment;
import com.ixvonix.lib.ThemePreviewImages;
import com.ixvonix.lib.ThemePushManager;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.LauncherDetailActivity;

import retrofit2.Response;

/**
 * The theme's own page, opened by the splash: the online lists as tabs, the theme's preview with
 * Apply, the entries to the lucky box and the stickers, a banner, and what a push opens. It shows
 * the splash ad that the splash loaded.
 */
@BaseActivity.PageName("MAIN_PAGE")
public class MainActivity extends BaseActivity {

    /**
     * True from the first launch until the remote period (4 hours by default) has passed.
     */
    public static boolean isWithinFirstLaunchPeriod(Context context) {
        // A stored 0 means no first launch was recorded, which gives false. With a period of 4
        // hours, a first launch 3 hours ago gives true and one 5 hours ago gives false.
        long firstLaunchTime = AppPrefs.getLong(context, AppPrefs.KEY_FIRST_LAUNCH_TIME, 0L);
        return firstLaunchTime > 0 && System.currentTimeMillis() - firstLaunchTime
                < FirebaseRemoteConfigManager.getInstance().getValidPeriodToShowGuideToInstall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setupApply runs before the two addEntry calls. Each inflation appends to the entry row,
        // so the row reads Apply, lucky box, stickers.
        setupTabs();
        // Must run before any back press or destroy, because it creates backDialogController and
        // registers the receiver that onDestroy unregisters.
        setupApply();
        setupBanner();
        addEntry(R.layout.main_lucky_box_button, R.id.lucky_box_entry, LuckyBoxActivity.class);
        addEntry(R.layout.main_emoji_sending_button, R.id.emoji_sending_entry, EmojiSendingActivity.class);
        // Pushes: join the sibling theme apps' group (its leader alone shows theme pushes), load
        // the theme push items and start the push job.
        GroupManager.getInstance().getGroup(GroupManager.GroupName.GROUP_NAME).join();
        ThemePushManager pushManager = ThemePushManager.getInstance(this);
        pushManager.fetchRecommendations();
        pushManager.fetchTitles();
        pushManager.schedulePushJob(this);
        // Only the intent that created the activity is read here.
        handlePushIntent(getIntent());
    }

    /**
     * The order here sets the tab positions and must match the cases in getItem below.
     */
    private static final int[] TAB_TITLES = {R.string.tab_launcher_themes, R.string.tab_themes, R.string.tab_lockers, R.string.tab_fonts};

    /**
     * The online lists as tabs, all four loaded at once; the chosen tab is kept.
     */
    private void setupTabs() {
        final ViewPager pager = (ViewPager) findViewById(R.id.main_tabs_pager);
        // A limit of length minus 1, which is 3, keeps all four pages alive when they are off
        // screen.
        pager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 3, and any higher one, falls to the default case, the font list.
                switch (position) {
                    case 0:
                        return ThemeFragment.newInstance();
                    case 1:
                        return ThemeListFragment.newInstance();
                    case 2:
                        return LockerFragment.newInstance();
                    default:
                        return FontListFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        // The saved tab is restored before the listener is attached, so the restore does not write
        // the same value back; 0 is used when nothing is saved.
        pager.setCurrentItem(AppPrefs.getInteger(this, AppConstants.tabCurrentKey, 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppPrefs.setInteger(MainActivity.this, AppConstants.tabCurrentKey, position);
            }
        });
    }

    private void openThemePage(Launcher launcher) {
        // Every theme page opened from here is marked with the source push.
        startActivity(new LauncherDetailActivity.Builder().setLauncher(launcher).setSource("push").build(this));
    }

    /**
     * A theme push opens that theme's page; an ElroTix push shows its smart-cross app, in the
     * popup, or in the dialog (with its native ad) when the app has no title or description.
     */
    private void handlePushIntent(Intent intent) {
        String themeItem = intent.getStringExtra(ThemePushManager.ACTIVITY_EXTRA_KEY);
        if (!TextUtils.isEmpty(themeItem)) {
            // Removed so a later read of this intent finds no theme item and does not open the
            // page again.
            intent.removeExtra(ThemePushManager.ACTIVITY_EXTRA_KEY);
            // split takes a regular expression, and the limit 2 keeps everything after the first
            // separator as the package. With no separator the array has one element, and pkgName
            // stays null.
            String[] keyAndPkg = themeItem.split(ThemePushManager.ITEM_SEPARATOR, 2);
            final Launcher launcher = new Launcher();
            launcher.key = keyAndPkg[0];
            launcher.pkgName = keyAndPkg.length > 1 ? keyAndPkg[1] : null;
            // The page shows the theme as the API has it; without an answer, its key and package.
            RequestManager.getInstance().getKikaApi().fetchLauncherByKey(launcher.key).enqueue(new RequestManager.ApiCallback<ResultData<Launcher>>() {
                @Override
                public void onSuccess(Response<ResultData<Launcher>> response, ResultData<Launcher> result) {
                    // A null result or null data falls back to the launcher built from the push's
                    // key and package.
                    openThemePage(result != null && result.data != null ? result.data : launcher);
                }

                @Override
                public void onComplete() {
                    openThemePage(launcher);
                }
            });
        }
        // showAlert defaults to true, so a push without it still shows. Only openType is removed,
        // which keeps the same intent from showing the alert twice.
        if ("ElroTix".equals(intent.getStringExtra("openType")) && intent.getBooleanExtra("showAlert", true)) {
            intent.removeExtra("openType");
            PushMsgContentElroTixList app = new Gson().fromJson(intent.getStringExtra("data"), PushMsgContentElroTixList.class);
            // Gson gives null when the data extra is missing, and nothing is shown then.
            if (app == null) {
                return;
            }
            // The popup needs both a title and a description; if either is empty, the dialog is
            // used instead.
            if (!TextUtils.isEmpty(app.getTitle()) && !TextUtils.isEmpty(app.getDescription())) {
                PushPopupHelper.showPopup(this, app, getWindow().getDecorView());
            } else {
                PushDialogNormal dialog = new PushDialogNormal(this, R.style.smartAlertDialog);
                dialog.setPushMsg(app);
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Arriving from the splash with its ad loaded, the ad is shown once.
        if (intent.getBooleanExtra("from_splash", false)) {
            intent.removeExtra("from_splash");
            if (AdManager.getInstance().isLoaded()) {
                AdManager.getInstance().showSplashAd(this, new AdCallback(), true, 0);
            }
        }
    }

    /**
     * The banner slot shows the first of App.bannerAdUnitIds to load, by priority; it stays empty
     * until then.
     */
    private void setupBanner() {
        final ViewGroup bannerContainer = findViewById(R.id.banner_container);
        BannerAdChain bannerAdChain = new BannerAdChain(App.bannerAdUnitIds);
        bannerAdChain.setListener(new BannerAdChain.BannerAdChainListener() {
            @Override
            public void onAdReady(AdView adView, String adSlot) {
                // Clearing first means a later ready ad replaces the current one instead of
                // stacking beside it.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            }

            @Override
            public void onAdFailed(int errorCode) {
            }
        });
        bannerAdChain.loadAds();
    }

    // Apply: preview images, the Apply button, the launcher's answer, the install guide and the
    // back-press guide dialog.

    private BackDialogController backDialogController;
    /**
     * Created only when remote config enables the apply ad; otherwise it stays null.
     */
    private NativeAdChain applyAdChain;
    /**
     * The slot of the loaded apply ad; it stays null until one loads, and applyTheme then skips
     * the ad screen.
     */
    private String applyAdUnitId;
    /**
     * Kept in a field so the close listener, built before the dialog exists, can dismiss it.
     */
    private InstallGuideDialog installGuideDialog;

    /**
     * The launcher confirms with this broadcast that it has applied this theme.
     */
    private final BroadcastReceiver themeActivatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Activation broadcasts can name any theme package; only one naming this app's package
            // closes the dialog and shows the applied screen.
            if (getPackageName().equals(intent.getStringExtra(ThemePackageStatusReceiver.EXTRA_NAME))) {
                ThemeApplyDialog.dismiss();
                ThemeAppliedController.getInstance().showThemeApplied(MainActivity.this);
            }
        }
    };

    // Held here: the loader keeps its callback only weakly.
    private final LauncherToInstallLoader.LoaderCallback loadCallback = new LauncherToInstallLoader.LoaderCallback() {
        @Override
        public void onProgress(long state) {
        }

        @Override
        public void onLoaded(@Nullable String pkg) {
            if (TextUtils.isEmpty(pkg)) {
                // An empty result falls back to the theme's launcher package, so the popup always
                // has a package to show.
                pkg = LauncherIntents.getThemePackage();
            }
            RecommendPopup.show(pkg, MainActivity.this, "main_apply_popup", null);
        }
    };

    /**
     * Field initializers run in order, so loadCallback is already set when the loader is built;
     * swapping the two fields would hand the loader null.
     */
    private final LauncherToInstallLoader loader = new LauncherToInstallLoader(loadCallback);

    private void setupApply() {
        LinearLayout previewContainer = findViewById(R.id.preview_container);
        // One fixed-size image view per preview URI, added in the order the URIs are returned.
        for (Uri uri : ThemePreviewImages.getPreviewUris(this)) {
            ImageView preview = new ImageView(this);
            preview.setLayoutParams(new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.preview_image_width),
                    getResources().getDimensionPixelSize(R.dimen.preview_image_height)));
            previewContainer.addView(preview);
            Glide.with(this).load(uri).into(preview);
        }
        // Inflating with attach set to true appends the button to the entry row and returns the
        // row, so the button is looked up by id afterwards.
        getLayoutInflater().inflate(R.layout.main_apply_button, (ViewGroup) findViewById(R.id.entry_row), true);
        View applyButton = findViewById(R.id.apply_button);
        ((ImageView) applyButton).setImageResource(ThemePreviewImages.getApplyId(this));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTheme();
            }
        });
        // This registration is paired with the unregister in onDestroy.
        registerReceiver(themeActivatedReceiver, new IntentFilter(ThemePackageStatusReceiver.ACTION_ACTIVATE));
        backDialogController = new BackDialogController(this);
        // Without the remote switch no chain exists, applyAdUnitId stays null, and no ad screen
        // follows Apply.
        if (FirebaseRemoteConfigManager.getInstance().isApplyAdEnabled()) {
            applyAdChain = new NativeAdChain(App.applyAdUnitIds);
            applyAdChain.setListener(new NativeAdChain.NativeAdChainListener() {
                @Override
                public void onAdReady(Object adObj, String adSlot) {
                    applyAdUnitId = adSlot;
                }

                @Override
                public void onAdFailed(String errMsg) {
                }
            });
            applyAdChain.loadAds();
        }
    }

    /**
     * With the launcher installed, asks it to apply the theme and waits for its answer; otherwise
     * offers the install guide, as the theme store does.
     */
    private void applyTheme() {
        if (PackageUtils.isPackageInstalled(this, LauncherIntents.getThemePackage())) {
            // The applied-state controller is reset before each new apply request goes out.
            ThemeAppliedController.getInstance().reset();
            sendBroadcast(LauncherIntents.buildApplyThemeIntent(this));
            // The dialog stays until themeActivatedReceiver dismisses it when the launcher's
            // answer arrives.
            ThemeApplyDialog.show(this);
            // The ad screen opens only if a slot has loaded and the ad controller still holds a
            // native ad for it.
            if (applyAdUnitId != null && MadAdController.getInstance().hasNativeAd(applyAdUnitId)) {
                startActivity(new Intent(this, ApplyInterstitialActivity.class)
                        .putExtra(ApplyInterstitialActivity.EXTRA_NATIVE_AD_ID_KEY, applyAdUnitId));
            }
        } else {
            // A new dialog is built on each click and replaces the one in the field.
            installGuideDialog = new InstallGuideDialog(new InstallGuideDialog.DialogActionListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onInstallClick() {
                    // The loader's result arrives in loadCallback.onLoaded, which shows the
                    // recommend popup.
                    loader.startLoading();
                }

                @Override
                public void onCloseClick() {
                    installGuideDialog.dismiss();
                }
            });
            installGuideDialog.show(this, null);
        }
    }

    @Override
    public void onBackPressed() {
        // The back guide dialog takes the press while its limits allow it.
        if (!backDialogController.tryShow(LauncherIntents.getThemePackage())) {
            // The press goes to the default handling only when tryShow returns false.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from setupApply and releases the loader before the activity is
        // torn down.
        unregisterReceiver(themeActivatedReceiver);
        loader.release();
        super.onDestroy();
    }

    /**
     * Puts an entry button into the entry row; it opens the given screen.
     */
    private void addEntry(int layoutId, int entryId, final Class<?> screen) {
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.entry_row), true);
        findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen class given for this entry.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
