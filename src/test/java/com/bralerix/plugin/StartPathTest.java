/*
 * Drives the app's launch under Robolectric: each test launches SplashActivity or
 * ThemeStoreActivity with a chosen intent, then moves the main looper's clock and inspects the
 * next started activity, the latest toast, the log or the views. runUntilStarted polls the
 * started-activity queue in 100 ms clock steps, so the durations that msUntilMain measures are
 * exact only to that step. Tests share static ad state in AdManager, MadAdController and
 * StandInAds. Robolectric keeps static fields between tests, so setUp puts that state back before
 * each one; otherwise a FAILED state or a filled ad from one test would change the path the next
 * test takes.
 */
package com.bralerix.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.example.service.ApiStandIn;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.StandInAds;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.MadAdController;
import com.ixvonix.lib.SplashFragment;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: App, SplashActivity and SplashFragment hand over to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * The Robolectric application, set again in setUp; it is the context for intents, strings and
     * system services.
     */
    private Context app;

    /**
     * ApiStandIn.start runs before any activity is built, so the app's requests made during setup
     * already have it running.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiStandIn.start();
        StandInAds.reset();
        MadAdController.getInstance().clearAds();
        // adState goes back to UNDEFINED and isAdShowing to false; the online-splash test leaves
        // adState at FAILED, which would otherwise carry into the tests that follow.
        AdManager.adState = AdManager.AdState.UNDEFINED;
        AdManager.isAdShowing = false;
    }

    /**
     * Builds the MAIN plus LAUNCHER intent a launcher sends, aimed at SplashActivity, and runs
     * create, start and resume through setup. A null from adds no extra and stands for a plain
     * launcher tap.
     */
    private ActivityController<SplashActivity> launch(String from) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Returns the first intent found in the application's started queue, moving the clock 100 ms
     * between checks; a maxMillis of 2000 gives up to 20 checks. getNextStartedActivity removes
     * what it returns. The check after the loop catches a start made during the last idleFor, and
     * null means nothing started within maxMillis.
     */
    private Intent runUntilStarted(long maxMillis) {
        for (long t = 0; t < maxMillis; t += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // idleFor moves Robolectric's clock, not real time, so delayed posts such as the
            // splash timeouts fire without the test sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainThroughTheSplash() {
        ActivityController<SplashActivity> splash = launch(null);
        // The handover must come within 2 s of clock time, carry from_splash and the first splash
        // ad unit's id, and leave the splash finishing.
        Intent main = runUntilStarted(2000);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("from_splash", false));
        assertEquals(app.getString(R.string.admob_ad_unit_id_splash_1), main.getStringExtra("adId"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void deferredAppLinkAskedAtStartIsLoggedWithItsCampaign() {
        // App.onCreate asked for the deferred app link; the answer comes on the main looper.
        AppLinkData.setDeferredTargetUri(Uri.parse("astronaut://promo?campaign_id=42&ad_set=set1&ad=ad1"));
        // setDeferredTargetUri is static, so the finally clears it even if idle throws, and later
        // tests see no link.
        try {
            // Running the main looper delivers the answer to the request App.onCreate made; the
            // checks then search the joined FirebaseAnalytics log text for the user property, the
            // campaign id and the scheme.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppLinkData.setDeferredTargetUri(null);
        }
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.append(item.msg).append('\n');
        }
        assertTrue(logged.toString(), logged.indexOf("user property user_type=fb_ads") >= 0);
        assertTrue(logged.toString(), logged.indexOf("application_app_link_data") >= 0
                && logged.indexOf("campaign_id=42") >= 0 && logged.indexOf("scheme=astronaut") >= 0);
    }

    @Test
    public void firstLaunchPeriodEndsAfterTheRemotePeriod() {
        // App.onCreate has written the first-launch time.
        assertTrue(MainActivity.isWithinFirstLaunchPeriod(app));
        long now = System.currentTimeMillis();
        // The two values sit one minute either side of four hours ago: 4 h minus 60 s ago still
        // counts as within the period, and 4 h plus 60 s ago does not, which pins the period at
        // four hours.
        AppPrefs.setLong(app, AppPrefs.KEY_FIRST_LAUNCH_TIME, now - TimeUnit.HOURS.toMillis(4) + 60_000);
        assertTrue(MainActivity.isWithinFirstLaunchPeriod(app));
        AppPrefs.setLong(app, AppPrefs.KEY_FIRST_LAUNCH_TIME, now - TimeUnit.HOURS.toMillis(4) - 60_000);
        assertFalse(MainActivity.isWithinFirstLaunchPeriod(app));
    }

    /** Milliseconds from the launch until the splash opens MainActivity (Robolectric's clock). */
    private long msUntilMain(Intent[] started) {
        // SystemClock.uptimeMillis follows Robolectric's looper clock, so the difference counts
        // the idleFor steps of runUntilStarted in 100 ms units. The started intent goes back
        // through the one-element array because the return value is the duration.
        long start = SystemClock.uptimeMillis();
        launch(null);
        started[0] = runUntilStarted(10_000);
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void offlineSplashGivesUpAfterThreeSecondsWithAToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo is what makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent[] main = new Intent[1];
        long ms = msUntilMain(main);
        assertEquals(app.getString(R.string.out_of_network), ShadowToast.getTextOfLatestToast());
        // The 3000 to 3200 ms window allows for the 100 ms polling step. An empty list of
        // requested ids shows that no ad was asked for.
        assertTrue(ms + " ms", ms >= 3000 && ms < 3200);
        assertTrue(main[0].getBooleanExtra("skip_splash", false));
        assertTrue(StandInAds.getRequestedIds().isEmpty());
    }

    @Test
    public void onlineSplashWaitsSevenSecondsForAnAdThatNeverFills() {
        // Unfilled requests make the splash wait its full 7 s, set adState to FAILED and hand over
        // with skip_splash and no adId.
        StandInAds.setFill(false);
        Intent[] main = new Intent[1];
        long ms = msUntilMain(main);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ms + " ms", ms >= 7000 && ms < 7200);
        assertEquals(AdManager.AdState.FAILED, AdManager.adState);
        assertTrue(main[0].getBooleanExtra("skip_splash", false));
        assertFalse(main[0].hasExtra("adId"));
    }

    @Test
    public void homePressDuringTheSplashClosesItWithoutOpeningMain() {
        StandInAds.setFill(false);
        ActivityController<SplashActivity> splash = launch(null);
        // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast sent on a home press. After it the splash
        // is finishing, and 8 s of clock, past the 7 s ad limit, still starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        assertNull(runUntilStarted(8000));
    }

    @Test
    public void shortcutAndToolNotificationLaunchesSkipTheSplashAd() {
        // For both from values the handover happens during setup itself, so the intent is read
        // without moving the clock. It keeps the from extra and has no skip_splash, and across
        // both launches no ad id is requested.
        for (String from : new String[]{"shortcut", "tool_notification"}) {
            launch(from);
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(from, main);
            assertEquals(from, main.getStringExtra("from"));
            assertFalse(main.getBooleanExtra("skip_splash", false));
        }
        assertTrue(StandInAds.getRequestedIds().isEmpty());
    }

    @Test
    public void themeStoreShowsItsSplashOnceThenTheList() {
        Intent shortcut = new Intent(app, ThemeStoreActivity.class).putExtra("from", "shortcut");
        // A shortcut launch shows SplashFragment in fragment_container.
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class, shortcut).setup().get();
        assertEquals(View.VISIBLE, store.findViewById(R.id.fragment_container).getVisibility());
        Fragment splash = store.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(splash instanceof SplashFragment);

        // The splash relaunches the store with from_splash: that one goes to the list.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeStoreActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("from_splash", false));
        ThemeStoreActivity relaunched = Robolectric.buildActivity(ThemeStoreActivity.class, back).setup().get();
        // The relaunch with from_splash hides the splash container, shows theme_list_container and
        // adds no fragment, so the splash shows once for each entry.
        assertEquals(View.GONE, relaunched.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.VISIBLE, relaunched.findViewById(R.id.theme_list_container).getVisibility());
        assertNull(relaunched.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
