package com.bralerix.plugin.luckybox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.activity.MainActivity;
import com.example.service.ApiStandIn;
import com.google.android.gms.ads.StandInAds;
import com.ixvonix.lib.LuckyBoxAdLoader;
import com.ixvonix.lib.LuckyBoxHelper;
import com.ixvonix.lib.MadAdController;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: the lucky box wheel, its two results, Play again, the lucky-box ad paths and the
 * wheel rules of LuckyBoxHelper (8 gifts, special gifts at positions 0 and 4).
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxJobsTest {

    private Application app;
    private String adId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiStandIn.start();
        // The theme fetches go through RequestManager, which needs the application first.
        RequestManager.getInstance().init(app);
        adId = app.getString(R.string.admob_ad_unit_id_lucky_box);
        StandInAds.reset();
        // The ad cache and the helper are process-wide: start each test from an empty cache.
        MadAdController.getInstance().takeNativeAd(adId);
        LuckyBoxHelper.INSTANCE.setRecommendThemeReady(false);
    }

    @After
    public void tearDown() {
        ApiStandIn.failNext(0, 0);
        ShadowChoreographer.setPaused(false);
    }

    private static void idle(long seconds) {
        idleMillis(seconds * 1000);
    }

    private static void idleMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The limit is 30 seconds of real time. Each round gives background threads 20 ms of real
        // time and then moves the clock 20 ms to run what they posted.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so one that is already true never
            // fails.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idleMillis(20);
        }
    }

    @Test
    public void mainEntryOpensTheWheel() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView entry = (TextView) ((ViewGroup) main.findViewById(R.id.entry_row)).findViewById(R.id.lucky_box_entry);
        assertEquals(app.getString(R.string.lucky_box_entry), entry.getText().toString());
        // Drops starts queued while MainActivity was set up, so the next start read is the
        // click's.
        shadowOf(app).clearNextStartedActivities();
        entry.performClick();
        assertEquals(LuckyBoxActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wheelLoadsItsAdAndPulsesGoAgainAfterADismiss() {
        // Frames only as the clock moves, so a pulse can be seen halfway.
        ShadowChoreographer.setPaused(true);
        // No recommended theme: its preview preload could outlast the test, and Glide's answer
        // would be lost with the main looper's reset, leaving later loads of that preview waiting.
        ApiStandIn.failNext(1, 500);
        ActivityController<LuckyBoxActivity> controller = Robolectric.buildActivity(LuckyBoxActivity.class).setup();
        assertTrue(StandInAds.getRequestedIds().contains(adId));
        idle(1);
        assertTrue(MadAdController.getInstance().hasNativeAd(adId));

        // The go button pulses 2 s after the screen shows. After a dismiss (pause) it stays at
        // rest; a re-arm (resume) pulses again, and each finished run (2 s) queues the next 2 s later.
        ImageView go = (ImageView) controller.get().findViewById(R.id.iv_btn_go);
        // Before that, the frame lights swap every half blink (250 ms).
        View light = controller.get().findViewById(R.id.iv_panel_frame_light_1);
        boolean lit = light.isActivated();
        int swapped = 0;
        // This counts steps whose state differs from the start, not swaps. With a 250 ms swap,
        // about half of the ten steps differ.
        for (int t = 0; t < 500; t += 50) {
            idleMillis(50);
            swapped += light.isActivated() != lit ? 1 : 0;
        }
        assertTrue("swapped in " + swapped + " of 10 steps", swapped >= 3);
        // 2500 ms covers the 2-second delay before the first pulse, with margin.
        assertTrue(pulsesWithin(go, 2500));
        controller.pause();
        // A pause leaves the button at exactly scale 1.
        assertEquals(1f, go.getScaleX(), 0.001f);
        // 3 seconds is longer than the 2-second delay, so a pulse still queued from before the
        // pause would show.
        assertFalse(pulsesWithin(go, 3000));
        controller.resume();
        assertTrue(pulsesWithin(go, 2500));
        // Lets the current 2-second run finish. The next run then comes 2 seconds later, which
        // falls inside 2500 ms.
        idle(2);
        assertTrue(pulsesWithin(go, 2500));
    }

    /** Steps the clock 50 ms at a time; true when the go button is scaled at any step. */
    private static boolean pulsesWithin(ImageView go, long millis) {
        // Returns at the first step that shows a scale other than 1. The clock is not moved any
        // further after that.
        for (long t = 0; t < millis; t += 50) {
            idleMillis(50);
            if (Math.abs(go.getScaleX() - 1f) > 0.001f) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void spinWithTheFetchedThemeOpensItsScreenWhoseInstallAndPlayAgainWork() throws Exception {
        LuckyBoxActivity wheel = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        waitFor("the recommended theme", () -> LuckyBoxHelper.INSTANCE.isRecommendThemeReady());
        Launcher theme = LuckyBoxHelper.INSTANCE.getRecommendLauncherTheme();

        wheel.findViewById(R.id.iv_btn_go).performClick();
        // Five seconds of clock let the spin stop and open its result.
        idle(5);
        Intent result = shadowOf(wheel).getNextStartedActivity();
        assertEquals(LuckyBoxRecommendThemeActivity.class.getName(), result.getComponent().getClassName());
        // The panel's final rotation is what decides the result.
        float stop = wheel.findViewById(R.id.iv_lucky_box_panel).getRotation();
        assertEquals(LuckyBoxHelper.LuckyBoxResult.RECOMMEND_THEME, LuckyBoxHelper.INSTANCE.getLuckyBoxResult(stop));

        // The theme screen: the preview by Glide, then the ad mark.
        final LuckyBoxRecommendThemeActivity themeScreen = Robolectric.buildActivity(LuckyBoxRecommendThemeActivity.class, result).setup().get();
        waitFor("the preview", () -> themeScreen.findViewById(R.id.tv_ad_mark).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) themeScreen.findViewById(R.id.iv_lucky_box_recommend_theme)).getDrawable());

        // Install opens the theme's Play listing with medium LuckyBox.
        themeScreen.findViewById(R.id.tv_btn_install).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The "&" after the package name shows the id ends there and is not the start of a longer
        // name.
        assertTrue(play.getDataString(), play.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + theme.pkgName + "&"));
        // The parameter is URL-encoded: %3D is "=" and %26 is "&", so this is utm_medium=LuckyBox
        // inside it.
        assertTrue(play.getDataString(), play.getDataString().contains("utm_medium%3DLuckyBox%26"));

        // Play again returns OK with the spin extra, and the wheel spins once more.
        themeScreen.findViewById(R.id.tv_btn_play_again).performClick();
        assertTrue(themeScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themeScreen).getResultCode());
        // Robolectric does not pass results back by itself. The theme screen's result is handed to
        // the wheel, with the original intent as the request.
        shadowOf(wheel).receiveResult(result, shadowOf(themeScreen).getResultCode(), shadowOf(themeScreen).getResultIntent());
        idle(5);
        assertEquals(LuckyBoxRecommendThemeActivity.class.getName(),
                shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
        // Each spin opens exactly one screen.
        assertNull(shadowOf(wheel).getNextStartedActivity());
    }

    @Test
    public void spinWithoutThemeGivesAnAd() {
        // The theme fetch fails, so the wheel stops on an ordinary gift. With the lucky-box ad
        // cached: the branded full-screen ad of that ad unit.
        ApiStandIn.failNext(1, 500);
        LuckyBoxActivity wheel = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        idle(1);
        assertFalse(LuckyBoxHelper.INSTANCE.isRecommendThemeReady());
        wheel.findViewById(R.id.iv_btn_go).performClick();
        idle(5);
        assertEquals(LuckyBoxHelper.LuckyBoxResult.AD,
                LuckyBoxHelper.INSTANCE.getLuckyBoxResult(wheel.findViewById(R.id.iv_lucky_box_panel).getRotation()));
        Intent admob = shadowOf(wheel).getNextStartedActivity();
        assertEquals(LuckyBoxAdmobAdActivity.class.getName(), admob.getComponent().getClassName());
        LuckyBoxAdmobAdActivity adScreen = Robolectric.buildActivity(LuckyBoxAdmobAdActivity.class, admob).setup().get();
        assertEquals(1, ((FrameLayout) adScreen.findViewById(R.id.ad_container)).getChildCount());
        // Showing the ad took it out of the cache, which is why the next spin waits for a new
        // load.
        assertFalse(MadAdController.getInstance().hasNativeAd(adId));
        adScreen.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(adScreen.isFinishing());

        // No ad cached any more: the ad screen that waits for the lucky-box ad, loaded again.
        wheel.findViewById(R.id.iv_btn_go).performClick();
        idle(5);
        Intent waiting = shadowOf(wheel).getNextStartedActivity();
        assertEquals(LuckyBoxAdActivity.class.getName(), waiting.getComponent().getClassName());
        ActivityController<LuckyBoxAdActivity> second = Robolectric.buildActivity(LuckyBoxAdActivity.class, waiting).setup();
        idle(1);
        assertEquals(1, ((FrameLayout) second.get().findViewById(R.id.ad_container)).getChildCount());
        View skip = second.get().findViewById(R.id.nativeAdSkip);
        assertTrue(skip.isShown());
        skip.performClick();
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
    }

    @Test
    public void adScreenShowsACachedAdAnAdArrivingLaterAndClosesWhenLoadingFails() {
        // Cached before the screen opens: shown at once, the native ad's own skip replaces cancel.
        LuckyBoxAdLoader.INSTANCE.load(app, adId);
        idle(1);
        ActivityController<LuckyBoxAdActivity> cached = Robolectric.buildActivity(LuckyBoxAdActivity.class).setup();
        assertEquals(1, ((FrameLayout) cached.get().findViewById(R.id.ad_container)).getChildCount());
        assertEquals(View.GONE, cached.get().findViewById(R.id.iv_cancel).getVisibility());
        cached.pause().stop().destroy();

        // Arriving after the screen opened.
        ActivityController<LuckyBoxAdActivity> later = Robolectric.buildActivity(LuckyBoxAdActivity.class).setup();
        FrameLayout container = (FrameLayout) later.get().findViewById(R.id.ad_container);
        // The screen opens empty, because the cache was cleared in setUp.
        assertEquals(0, container.getChildCount());
        LuckyBoxAdLoader.INSTANCE.load(app, adId);
        idle(1);
        assertEquals(1, container.getChildCount());
        later.pause().stop().destroy();

        // Failing: nothing shown, cancel closes the screen with RESULT_OK.
        StandInAds.setNoFill(adId);
        ActivityController<LuckyBoxAdActivity> failing = Robolectric.buildActivity(LuckyBoxAdActivity.class).setup();
        LuckyBoxAdLoader.INSTANCE.load(app, adId);
        idle(1);
        assertEquals(0, ((FrameLayout) failing.get().findViewById(R.id.ad_container)).getChildCount());
        assertEquals(View.VISIBLE, failing.get().findViewById(R.id.iv_cancel).getVisibility());
        failing.get().findViewById(R.id.iv_cancel).performClick();
        assertTrue(failing.get().isFinishing());
        // Cancel returns RESULT_OK even when loading failed.
        assertEquals(Activity.RESULT_OK, shadowOf(failing.get()).getResultCode());
        failing.pause().stop().destroy();
    }

    @Test
    public void resultForADegreeAtEachSectorBoundary() {
        LuckyBoxHelper helper = LuckyBoxHelper.INSTANCE;
        // Position 0 covers (337.5, 360] and [0, 22.5], position 4 covers (157.5, 202.5].
        float[] themeDegrees = {0f, 22.5f, 337.6f, 360f, 157.6f, 202.5f, 720f + 10f, -10f};
        // 90° lies in position 2, an ordinary gift.
        float[] adDegrees = {22.6f, 337.5f, 157.5f, 202.6f, 90f};
        for (float degree : themeDegrees) {
            assertEquals("degree " + degree, LuckyBoxHelper.LuckyBoxResult.RECOMMEND_THEME, helper.getLuckyBoxResult(degree));
        }
        for (float degree : adDegrees) {
            assertEquals("degree " + degree, LuckyBoxHelper.LuckyBoxResult.AD, helper.getLuckyBoxResult(degree));
        }
    }

    @Test
    public void randomSpecialGiftDegreeLandsInsideASpecialSectorPastTheBase() {
        // 100 + 1440 = 1540, whose full turn starts at 1440: stops are 1430..1440 or 1610..1620.
        for (int i = 0; i < 50; i++) {
            float degree = LuckyBoxHelper.INSTANCE.getRandomSpecialGiftDegree(100f, 1440);
            assertTrue("degree " + degree, (degree >= 1430f && degree <= 1440f) || (degree >= 1610f && degree <= 1620f));
            assertEquals(LuckyBoxHelper.LuckyBoxResult.RECOMMEND_THEME, LuckyBoxHelper.INSTANCE.getLuckyBoxResult(degree));
        }
    }
}
