/*
 * Robolectric tests that drive each ad placement through the app's ad classes, with the ad SDKs
 * answered by StandInAds and StandInFacebookAds and screen content by ApiStandIn, then check
 * started intents, view text, visibility and the callbacks heard. AdManager, MadAdController and
 * FirebaseRemoteConfig are process-wide, so setUp empties their caches and turns both remote ad
 * switches on, and tearDown destroys every screen built through build and turns the switches back
 * on; test order therefore does not matter. Tests run asynchronous work by idling the main looper,
 * or by polling with waitFor where answers come from other threads. RecordingCallback and the
 * local lists keep callbacks in arrival order, so the asserts check both order and count.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.activity.AdmobInterstitialActivity;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.ad.activity.ApplyInterstitialActivity;
import com.bralerix.plugin.ad.activity.EmojiInterstitialActivity;
import com.bralerix.plugin.ad.activity.SplashInterstitialActivity;
import com.bralerix.plugin.manager.App;
import com.example.service.ApiStandIn;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.StandInFacebookAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.activities.AdmobBrandInterstitialAcitivity;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ad.activities.MADAdmobBrandInterstitialActivity;

import org.junit.After;
import org.junit.Before;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.ui.ThemeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: every ad placement runs through the project's own ad code on the stand-in SDKs, and
 * the rules the placements rest on: priority and no fill in the chains, a request already
 * loading, ads switched off by remote config, no network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    private Application app;
    /**
     * Every controller made by build or host lands here so tearDown can destroy it; it is static
     * because build is static, and tearDown clears it so no screen carries into the next test.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Records the AdCallback calls of AdManager. */
    static class RecordingCallback extends AdCallback {
        /**
         * Callbacks are kept in arrival order; tests compare the whole list, so a repeated
         * "closed" fails as surely as a missing one.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onFailed() {
            calls.add("failed");
        }

        @Override
        public void onShown() {
            calls.add("shown");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The screens' content requests go to the API stand-in.
        ApiStandIn.start();
        RequestManager.getInstance().init(app);
        // Clears no-fill marks and the requested-id record, so every getRequestedIds().size()
        // check counts only this test's requests.
        StandInAds.reset();
        StandInFacebookAds.reset();
        // The ad caches are process-wide: each test starts from empty ones.
        MadAdController.getInstance().clearAds();
        // Resetting the manager alone is not enough: adUnits is a static collection and nativeAd
        // is a private field, so both are cleared directly, otherwise a held ad would make the
        // detail tests pass without a load.
        AdManager.getInstance().reset();
        AdManager.adUnits.clear();
        setField(AdManager.getInstance(), "nativeAd", null);
        // Tests that switch an ad type off rely on starting from "on"; setRemote also idles so the
        // value is active before any test code runs.
        setRemote(FirebaseRemoteConfigManager.MAIN_AD_ENABLE_KEY, "on");
        setRemote(FirebaseRemoteConfigManager.APPLY_AD_ENABLE_KEY, "on");
    }

    @After
    public void tearDown() {
        // Destroying the screens also cancels their content requests.
        for (ActivityController<?> controller : controllers) {
            // Some tests already destroy their controller, as the splash close case does, so only
            // live screens are driven through pause, stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        // The remote config instance outlives the test, so a switch left "off" would silence ads
        // in the tests that follow.
        setRemote(FirebaseRemoteConfigManager.MAIN_AD_ENABLE_KEY, "on");
        setRemote(FirebaseRemoteConfigManager.APPLY_AD_ENABLE_KEY, "on");
    }

    /** Puts a value on the remote-config stand-in's server and lets a fetch activate it. */
    private static void setRemote(String key, String value) {
        FirebaseRemoteConfig.getInstance().setServerValue(key, value);
        // The returned value is ignored; the call is made only for its fetch, and idle must follow
        // so the posted completion runs before the caller reads the switch.
        FirebaseRemoteConfigManager.getInstance().isEnabled(key);
        idle();
    }

    /**
     * The controller is returned unstarted so the caller picks the lifecycle steps; a null intent
     * is passed straight to Robolectric.
     */
    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed work
        // such as the 200 ms refresh or the expiry does not run.
        ShadowLooper.idleMainLooper();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs what falls due, which is how
        // the tests reach delayed refreshes and the one-hour expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** AdManager is process-wide and keeps the context of the test that created it. */
    private static void setOffline() {
        // The ConnectivityManager changed must be the one of AdManager's own context, which need
        // not be this test's application.
        Context context = (Context) getField(AdManager.getInstance(), "context");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static Object getField(Object target, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass would not be found and the lookup fails.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError so the test fails loudly without every
            // caller declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String headline(String adUnitId) {
        // Tests expect each loaded ad's headline to be "Ad · " plus its unit id; for an id "x"
        // that is "Ad · x", compared against title views.
        return "Ad · " + adUnitId;
    }

    private static CharSequence text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView, which fails the test
        // at the lookup.
        return ((TextView) activity.findViewById(id)).getText();
    }

    private Intent nextStarted() {
        // Each call removes one intent from the started queue and returns null once it is empty,
        // so a later null check holds only if earlier intents were consumed.
        return shadowOf(app).getNextStartedActivity();
    }

    // Job 1: splash ad -------------------------------------------------------------------------

    @Test
    public void splashAdLoadsOnTheSplashAndShowsFullScreenOnMainUntilSkipped() {
        build(SplashActivity.class, null).setup();
        // Lets the splash finish its load and start MainActivity, which nextStarted reads next.
        idle();
        // No id is marked no-fill, so the first splash id is the one expected to win.
        String splashId = App.splashAdUnitIds.get(0);

        Intent toMain = nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(splashId, toMain.getStringExtra("adId"));
        assertTrue(AdManager.getInstance().isLoaded());

        build(MainActivity.class, toMain).setup();
        Intent toAd = nextStarted();
        // MainActivity may start other screens before the ad, so intents are drained until the
        // splash interstitial or the end of the queue.
        while (toAd != null && !SplashInterstitialActivity.class.getName().equals(toAd.getComponent().getClassName())) {
            toAd = nextStarted();
        }
        assertNotNull(toAd);
        assertEquals(splashId, toAd.getStringExtra(MADAdmobBrandInterstitialActivity.EXTRA_ADMOB_NATIVE_ID));
        // The static flag is set when the ad screen is started and is asserted cleared again after
        // the skip below.
        assertTrue(AdManager.isAdShowing);

        Activity ad = build(SplashInterstitialActivity.class, toAd).setup().get();
        assertEquals(headline(splashId), text(ad, R.id.nativeAdTitle).toString());
        assertEquals(app.getString(R.string.app_name), text(ad, R.id.brand_name).toString());
        assertTrue(ad.findViewById(R.id.brand_name).isShown());
        ad.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(ad.isFinishing());
        assertFalse(AdManager.isAdShowing);
    }

    @Test
    public void splashChainTakesTheFirstIdThatFillsByPriority() {
        List<String> ids = App.splashAdUnitIds;
        StandInAds.setNoFill(ids.get(0));
        assertEquals(ids.get(1), winnerOf(ids));

        // Marks from setNoFill build up across rounds, while clearAds only empties the cache:
        // round two has ids 0 and 1 unfilled, round three all three, hence "failed".
        MadAdController.getInstance().clearAds();
        StandInAds.setNoFill(ids.get(1));
        assertEquals(ids.get(2), winnerOf(ids));

        MadAdController.getInstance().clearAds();
        StandInAds.setNoFill(ids.get(2));
        assertEquals("failed", winnerOf(ids));

        // Only the secondary fills: it is reported once, not again on the tertiary's failure.
        StandInAds.reset();
        MadAdController.getInstance().clearAds();
        StandInAds.setNoFill(ids.get(0));
        StandInAds.setNoFill(ids.get(2));
        assertEquals(ids.get(1), winnerOf(ids));
    }

    /** Runs a NativeAdChain over the ids: the ids it reported, or "failed". */
    private static String winnerOf(List<String> ids) {
        // A one-slot array lets the anonymous listener write a result the method can return.
        final String[] result = new String[1];
        NativeAdChain chain = new NativeAdChain(ids);
        chain.setListener(new NativeAdChain.NativeAdChainListener() {
            @Override
            public void onAdReady(Object adObj, String adSlot) {
                // A second report is joined with a comma, so "b" followed by "c" gives "b,c" and
                // fails the equality check instead of hiding a duplicate.
                result[0] = result[0] == null ? adSlot : result[0] + "," + adSlot;
            }

            @Override
            public void onAdFailed(String errMsg) {
                // A failure replaces any slot already reported, so a ready-then-failed chain reads
                // as "failed".
                result[0] = "failed";
            }
        });
        chain.loadAds();
        assertNull("a load answers later, never inside the call", result[0]);
        idle();
        return result[0];
    }

    @Test
    public void showSplashAdTellsTheCallerOfTheCloseOrThatNothingShows() {
        // A bare Activity is enough as host because only the intents it starts are inspected.
        Activity host = build(Activity.class, null).setup().get();
        String splashId = App.splashAdUnitIds.get(0);

        // Nothing cached: no activity, and the caller hears the close at once.
        RecordingCallback nothing = new RecordingCallback();
        // The result is true even with an empty cache; the caller learns nothing showed only
        // through the immediate "closed".
        assertTrue(AdManager.getInstance().showSplashAd(host, nothing, true, 0));
        assertEquals(Arrays.asList("closed"), nothing.calls);
        assertNull(nextStarted());

        // A cached splash ad: the splash activity shows, and its close reaches the caller once.
        MadAdController.getInstance().loadNativeAd(app, splashId, null, false);
        idle();
        RecordingCallback shown = new RecordingCallback();
        assertTrue(AdManager.getInstance().showSplashAd(host, shown, true, 0));
        // With an ad cached, nothing is reported until the ad screen itself closes.
        assertTrue(shown.calls.isEmpty());
        ActivityController<SplashInterstitialActivity> ad =
                build(SplashInterstitialActivity.class, nextStarted()).setup();
        ad.get().onBackPressed();
        // The close is checked after destroy so that back press and destroy together are shown to
        // report it just once.
        ad.pause().stop().destroy();
        assertEquals(Arrays.asList("closed"), shown.calls);

        // Remote main-ad switch off: the splash is skipped and nothing shows.
        MadAdController.getInstance().loadNativeAd(app, splashId, null, false);
        idle();
        setRemote(FirebaseRemoteConfigManager.MAIN_AD_ENABLE_KEY, "off");
        assertTrue(AdManager.getInstance().shouldSkipSplash());
        RecordingCallback off = new RecordingCallback();
        // The return value is not asserted here; only the immediate close and the absence of a
        // started screen are.
        AdManager.getInstance().showSplashAd(host, off, true, 0);
        assertEquals(Arrays.asList("closed"), off.calls);
        assertNull(nextStarted());

        // No splash native ad but a loaded splash interstitial: it shows, and the caller skips.
        setRemote(FirebaseRemoteConfigManager.MAIN_AD_ENABLE_KEY, "on");
        // Emptying the native cache leaves the splash interstitial as the only ad that can show.
        MadAdController.getInstance().clearAds();
        // The placement's ordinal is the index AdManager takes for building and showing its ad
        // unit.
        int index = AdEvents.AdPlacement.Ins_splash.ordinal();
        AdManager.getInstance().loadInterstitial(app, AdManager.buildAdUnit(index), null);
        idle();
        RecordingCallback interstitial = new RecordingCallback();
        assertTrue(AdManager.getInstance().showSplashAd(host, interstitial, true, 0));
        assertTrue(AdManager.isAdShowing);
    }

    // Job 2: apply interstitial ------------------------------------------------------------------

    @Test
    public void applyInterstitialShowsTheNativeAdLoadedForTheApplyIds() {
        final String[] winner = new String[1];
        // Nothing is marked no-fill, so the first apply id is expected to win the chain.
        NativeAdChain chain = new NativeAdChain(App.applyAdUnitIds);
        chain.setListener(new NativeAdChain.NativeAdChainListener() {
            @Override
            public void onAdReady(Object adObj, String adSlot) {
                winner[0] = adSlot;
            }

            @Override
            public void onAdFailed(String errMsg) {
            }
        });
        chain.loadAds();
        idle();
        assertEquals(App.applyAdUnitIds.get(0), winner[0]);

        // The intent carries only the unit id; the screen must find the ad itself in the cache
        // under that id.
        Intent intent = new Intent(app, ApplyInterstitialActivity.class)
                .putExtra(ApplyInterstitialActivity.EXTRA_NATIVE_AD_ID_KEY, winner[0]);
        Activity ad = build(ApplyInterstitialActivity.class, intent).setup().get();
        assertFalse(ad.isFinishing());
        assertEquals(headline(winner[0]), text(ad, R.id.nativeAdTitle).toString());
        // The call-to-action text comes from the loaded install ad.
        assertEquals("Install", text(ad, R.id.nativeAdCallToAction).toString());
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertFalse("the ad was taken from the cache", MadAdController.getInstance().hasNativeAd(winner[0]));
    }

    @Test
    public void applyAdByPlacementIndexShowsInAdmobInterstitialActivityUnlessSwitchedOff() {
        Activity host = build(Activity.class, null).setup().get();
        int index = AdEvents.AdPlacement.Native_Apply.ordinal();
        final List<String> heard = new ArrayList<>();
        SkipCallback callback = new SkipCallback() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onOpened() {
                heard.add("opened");
            }
        };
        AdManager.getInstance().loadNativeAd(app, index, callback);
        // A second request while the first is in flight is not sent again.
        AdManager.getInstance().loadNativeAd(app, index, callback);
        idle();
        assertEquals(Arrays.asList("loaded"), heard);
        // One recorded request proves the in-flight duplicate was dropped, while the callback
        // heard "loaded" only once.
        assertEquals(1, StandInAds.getRequestedIds().size());

        RecordingCallback shown = new RecordingCallback();
        // Returns true because the apply ad was loaded above; the same call returns false once the
        // switch is off.
        assertTrue(AdManager.getInstance().showNativeAdActivity(index, host, shown, 7));
        Intent intent = nextStarted();
        assertEquals(AdmobInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        Activity ad = build(AdmobInterstitialActivity.class, intent).setup().get();
        assertFalse(ad.isFinishing());
        // The apply placement's loaded ad is the one for the admob_ad_unit_id_apply string,
        // checked through its headline.
        assertEquals(headline(app.getString(R.string.admob_ad_unit_id_apply)), text(ad, R.id.nativeAdTitle).toString());
        // Showing the ad takes it out of the placement's cache, so a second show would need a new
        // load.
        assertFalse(AdManager.getInstance().hasCachedNativeAd(index));
        // A click on the call to action reaches the loader's listener.
        ad.findViewById(R.id.nativeAdCallToAction).performClick();
        assertEquals(Arrays.asList("loaded", "opened"), heard);

        // apply_ad_enable off: the placement is closed at once, nothing starts.
        AdManager.getInstance().loadNativeAd(app, index, null);
        idle();
        setRemote(FirebaseRemoteConfigManager.APPLY_AD_ENABLE_KEY, "off");
        RecordingCallback off = new RecordingCallback();
        assertFalse(AdManager.getInstance().showNativeAdActivity(index, host, off, 7));
        assertEquals(Arrays.asList("closed"), off.calls);
        assertNull(nextStarted());
    }

    // Job 3: native detail ad --------------------------------------------------------------------

    @Test
    public void detailAdShowsLoadingThenTheAdAndRefreshesTheManagersAd() {
        // The detail ids are set before the screen is created because the ad view checks for
        // something to load when it is built.
        AdStyle.setNativeDetailAdUnitIds(App.nativeDetailAdUnitIds);
        Theme theme = new Theme();
        theme.name = "A theme";
        // Only create() runs here, so the loading indicator can be checked before start lets the
        // load proceed.
        ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                ThemeDetailActivity.newIntent(app, theme, null)).create();
        Activity host = detail.get();
        AdContainerView view = host.findViewById(R.id.detail_ad);
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading).getVisibility());
        detail.start().resume().visible();

        idle();
        String detailId = App.nativeDetailAdUnitIds.get(0);
        FrameLayout adContainer = view.findViewById(R.id.ad_container);
        assertTrue(adContainer.getChildAt(0) instanceof NativeAdView);
        assertEquals(headline(detailId), ((TextView) adContainer.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());
        ImageView icon = adContainer.findViewById(R.id.ad_icon);
        // The icon image arrives off the main thread, so the test polls rather than idling once.
        waitFor("ad icon", () -> String.valueOf(icon.getDrawable() != null), "true");

        // The show scheduled the manager's refresh over the detail ids; the next view shows its ad
        // at once.
        idle(200);
        assertNotNull(AdManager.getInstance().getNativeAd());
        // A view that is never attached still shows the held ad at once and hides its loader.
        AdContainerView next = new AdContainerView(host);
        assertTrue(((FrameLayout) next.findViewById(R.id.ad_container)).getChildAt(0) instanceof NativeAdView);
        assertEquals(View.GONE, next.findViewById(R.id.loading).getVisibility());

        // No ad held and no detail id to load: the loading indicator goes at once.
        setField(AdManager.getInstance(), "nativeAd", null);
        // AdStyle's ids are static, so the finally block puts them back even if the assert fails.
        AdStyle.setNativeDetailAdUnitIds(new ArrayList<String>());
        try {
            assertEquals(View.GONE, new AdContainerView(host).findViewById(R.id.loading).getVisibility());
        } finally {
            AdStyle.setNativeDetailAdUnitIds(App.nativeDetailAdUnitIds);
        }
    }

    @Test
    public void detailAdInTheThemeStoreUsesTheThemeStoreId() {
        // The theme-store switch is static and is reset in finally so later tests use the normal
        // detail ids.
        AdManager.refreshThemeStoreIds(true);
        try {
            Activity host = build(Activity.class, null).setup().get();
            AdContainerView view = new AdContainerView(host);
            ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
            idle();
            idle(200);
            String storeId = app.getString(R.string.admob_ad_unit_id_native_detail_theme_store);
            // Two requests for the store id: the view's own load, then the manager's refresh after
            // the 200 ms idle.
            assertEquals(Arrays.asList(storeId, storeId), StandInAds.getRequestedIds());
            assertEquals(headline(storeId), ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
            // The manager's refreshed ad is read as an install ad to compare its headline with the
            // view's.
            assertEquals(headline(storeId), ((NativeAppInstallAd) AdManager.getInstance().getNativeAd()).getHeadline());
        } finally {
            AdManager.refreshThemeStoreIds(false);
        }
    }

    // Job 4: banner ------------------------------------------------------------------------------

    @Test
    public void mainShowsTheFirstBannerToLoadByPriority() {
        // With the first banner id unfilled, the slot should hold the second id's AdView.
        StandInAds.setNoFill(App.bannerAdUnitIds.get(0));
        Activity main = build(MainActivity.class, null).setup().get();
        ViewGroup slot = main.findViewById(R.id.banner_container);
        idle();
        AdView banner = (AdView) slot.getChildAt(0);
        assertEquals(App.bannerAdUnitIds.get(1), banner.getAdUnitId());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A second round of the same chain decides on its own results only.
        final List<String> reported = new ArrayList<>();
        BannerAdChain chain = new BannerAdChain(App.bannerAdUnitIds);
        chain.setListener(new BannerAdChain.BannerAdChainListener() {
            @Override
            public void onAdFailed(int errorCode) {
                reported.add("failed");
            }

            @Override
            public void onAdReady(AdView adView, String adSlot) {
                reported.add(adSlot);
            }
        });
        // Round one reports id 1, since id 0 is still marked no-fill from above.
        chain.loadAds();
        idle();
        // Marking id 1 as well makes round two fall to id 2; two entries in total prove round two
        // did not reuse round one's success.
        StandInAds.setNoFill(App.bannerAdUnitIds.get(1));
        chain.loadAds();
        idle();
        assertEquals(Arrays.asList(App.bannerAdUnitIds.get(1), App.bannerAdUnitIds.get(2)), reported);
    }

    @Test
    public void loadBannerByPlacementShowsItOnceLoadedAndNeedsTheNetwork() {
        // The main banner placement loads the unit of the banner_active string, checked below.
        int index = AdEvents.AdPlacement.Banner_main.ordinal();
        AdView view = new AdView(app);
        RecordingCallback callback = new RecordingCallback();
        AdManager.getInstance().loadBanner(index, view, callback);
        idle();
        assertEquals(Arrays.asList("loaded"), callback.calls);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(app.getString(R.string.admob_ad_unit_id_banner_active), view.getAdUnitId());

        // Offline, the load is not sent at all: no callback is heard and the request count stays
        // at the single earlier one.
        setOffline();
        RecordingCallback offline = new RecordingCallback();
        AdManager.getInstance().loadBanner(index, new AdView(app), offline);
        idle();
        assertTrue(offline.calls.isEmpty());
        assertEquals(1, StandInAds.getRequestedIds().size());
    }

    // Job 5: interstitials by placement ----------------------------------------------------------

    @Test
    public void interstitialByPlacementShowsAndPreloadsTheNext() {
        int index = AdEvents.AdPlacement.Ins_splash.ordinal();
        RecordingCallback callback = new RecordingCallback();
        AdManager.getInstance().loadInterstitial(app, AdManager.buildAdUnit(index), callback);
        idle();
        assertEquals(Arrays.asList("loaded"), callback.calls);

        RecordingCallback show = new RecordingCallback();
        // "shown" is reported inside the call, before any idle; "closed" arrives only after the
        // looper runs.
        assertTrue(AdManager.getInstance().showInterstitial(index, show, false));
        assertEquals(Arrays.asList("shown"), show.calls);
        idle();
        assertTrue(show.calls.contains("closed"));
        // The next interstitial of the placement was requested right after the show.
        assertEquals(2, StandInAds.getRequestedIds().size());

        // A placement with nothing stored reports the close instead of leaving the caller waiting.
        RecordingCallback none = new RecordingCallback();
        // Ins_back was never loaded, since setUp emptied AdManager, so the show returns false.
        assertFalse(AdManager.getInstance().showInterstitial(AdEvents.AdPlacement.Ins_back.ordinal(), none, false));
        assertEquals(Arrays.asList("closed"), none.calls);
    }

    @Test
    public void anExpiredNativeAdIsDroppedAndTheNextLoadRequestsAgain() {
        String id = App.splashAdUnitIds.get(0);
        MadAdController.getInstance().loadNativeAd(app, id, null, false);
        idle();
        // Moving the clock one hour past the load makes the cached ad expire and be dropped from
        // the cache.
        idle(TimeUnit.HOURS.toMillis(1));
        assertFalse(MadAdController.getInstance().hasNativeAd(id));
        final Object[] loaded = new Object[1];
        MadAdController.getInstance().loadNativeAd(app, id, new MadAdController.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                loaded[0] = ad;
            }
        }, false);
        idle();
        assertNotNull(loaded[0]);
        // The second request is the reload after expiry; a cached ad would have been served
        // without one.
        assertEquals(2, StandInAds.getRequestedIds().size());
    }

    @Test
    public void brandInterstitialsShowTheCachedNativeAdWithTheBrand() {
        String id = App.splashAdUnitIds.get(0);
        // With nothing cached the call returns false, and no screen is started.
        assertFalse(AdController.getInstance().showAdOrBrand(app, id));
        MadAdController.getInstance().loadNativeAd(app, id, null, false);
        idle();
        assertTrue(AdController.getInstance().showAdOrBrand(app, id));
        Intent intent = nextStarted();
        assertEquals(AdmobBrandInterstitialAcitivity.class.getName(), intent.getComponent().getClassName());
        Activity brand = build(AdmobBrandInterstitialAcitivity.class, intent).setup().get();
        assertFalse(brand.isFinishing());
        assertEquals(View.VISIBLE, brand.findViewById(R.id.brand).getVisibility());
        assertEquals(headline(id), text(brand, R.id.nativeAdTitle).toString());
        // Skip finishes the brand screen, as it does for the splash ad screen.
        brand.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(brand.isFinishing());

        // The emoji interstitial uses its fixed id; without a cached ad it closes at once.
        String emojiId = "ca-app-pub-0000000000000000/0000000000";
        // Built without an intent, the emoji screen looks up its fixed id and finishes at once
        // when nothing is cached under it.
        Activity empty = build(EmojiInterstitialActivity.class, null).setup().get();
        assertTrue(empty.isFinishing());
        MadAdController.getInstance().loadNativeAd(app, emojiId, null, false);
        idle();
        // A new instance is built after caching, since the first one has already finished.
        Activity emoji = build(EmojiInterstitialActivity.class, null).setup().get();
        assertFalse(emoji.isFinishing());
        assertEquals(headline(emojiId), text(emoji, R.id.nativeAdTitle).toString());
    }

    @Test
    public void interstitialChainFallsBackAndRewardedVideoRewards() {
        // Ids of its own are used so no-fill marks here do not touch the app's lists.
        List<String> ids = Arrays.asList("ins-1", "ins-2", "ins-3");
        StandInAds.setNoFill("ins-1");
        final String[] winner = new String[1];
        InterstitialAdChain chain = new InterstitialAdChain(ids);
        chain.setListener(new InterstitialAdChain.InterstitialAdChainListener() {
            @Override
            public void onAdReady(Object ad, String adKey) {
                winner[0] = adKey;
            }

            @Override
            public void onAdFailed(String errMsg) {
                winner[0] = "failed";
            }
        });
        // ins-1 is unfilled, so the chain should settle on ins-2 without trying ins-3.
        chain.loadAds();
        idle();
        assertEquals("ins-2", winner[0]);

        Activity host = build(Activity.class, null).setup().get();
        final List<String> heard = new ArrayList<>();
        MadAdController.getInstance().setRewardedVideoAdListener(host, new RewardedVideoAdListener() {
            public void onRewardedVideoAdLoaded() {
                heard.add("loaded");
            }

            public void onRewardedVideoAdOpened() {
            }

            public void onRewardedVideoStarted() {
            }

            public void onRewardedVideoAdClosed() {
                heard.add("closed");
            }

            public void onRewarded(RewardItem reward) {
                heard.add("rewarded " + reward.getAmount());
            }

            public void onRewardedVideoAdLeftApplication() {
            }

            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                heard.add("failed");
            }
        });
        MadAdController.getInstance().loadRewardedVideoAd(host, "reward-1");
        idle();
        // Loading and showing run through the listener set above; the amount reported is the one
        // the loaded reward carries.
        MadAdController.getInstance().showRewardedVideoAd(host, false);
        // Show reports reward then close in that order without another idle.
        assertEquals(Arrays.asList("loaded", "rewarded 1", "closed"), heard);
    }

    // Job 6: recommended cards with an AD tag ----------------------------------------------------

    @Test
    public void adCardsShowTheRecommendedThemesWithTheAdTagWhereAsked() {
        // Ads asked for with the tag in the top-left corner; the preview fragment below asks for
        // none.
        AdCardFragment cards = AdCardFragment.create(0, true, AdTag.AdTagPosition.TOP_LEFT);
        host(cards);
        // The counts 2 and 4 are the numbers of themes ApiStandIn returns for each list.
        waitFor("ad cards", () -> String.valueOf(cardCount(cards)), "2");
        PreviewCardFragment preview = PreviewCardFragment.newWithColor(0);
        host(preview);
        waitFor("preview cards", () -> String.valueOf(cardCount(preview)), "4");
        assertEquals(AdTag.AdTagPosition.TOP_LEFT, cards.adTagPos);
        assertFalse(cards.disableAdTag);
        // Without ads asked for, the tag stays hidden.
        assertEquals(AdTag.AdTagPosition.BOTTOM_RIGHT, preview.adTagPos);
        assertTrue(preview.disableAdTag);
    }

    private static void host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = build(FragmentActivity.class, null);
        // The theme must be set before setup, since onCreate inflates views that need it.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        // commitNow adds the fragment at once, so its view exists when host returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Cards the list shows, 0 while the loading or error view is up. */
    private static int cardCount(Fragment fragment) {
        // The fragment has no view until it is created, which counts as zero cards.
        if (fragment.getView() == null) {
            return 0;
        }
        // The list is the first child of the recycler_view container; while it is hidden the
        // loading or error view is showing.
        View list = ((ViewGroup) fragment.getView().findViewById(R.id.recycler_view)).getChildAt(0);
        return list.getVisibility() == View.VISIBLE ? ((LoadMoreRecyclerView) list).getAdapter().getDataCount() : 0;
    }

    /** Runs the main looper while the API stand-in answers on OkHttp's threads. */
    private static void waitFor(String what, Supplier<String> value, String expected) {
        // A wall-clock limit of 15 s, since the answers come from other threads rather than from
        // the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!expected.equals(value.get())) {
            // The failure message carries the last value read, which shows how far the load got.
            assertTrue("timed out waiting for " + what + ": " + value.get(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each pass sleeps 20 ms of real time and then moves the looper 20 ms, so results
            // posted from other threads are delivered.
            idle(20);
        }
    }

    // Job 7: Facebook native ad ------------------------------------------------------------------

    @Test
    public void facebookAdShowsInTheContainerOrHidesOnNoFill() {
        FrameLayout container = new FrameLayout(app);
        // The container starts hidden, so VISIBLE after the load proves the loader showed it.
        container.setVisibility(View.GONE);
        FacebookAdLoader loader = new FacebookAdLoader(42);
        loader.attach(container);
        // attach adds nothing at once; the ad view appears only after the load answers on the
        // looper.
        assertEquals(0, container.getChildCount());
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        View adView = container.getChildAt(0);
        String placement = app.getString(R.string.elrotix_facebook_native_placement);
        assertEquals(headline(placement), ((TextView) adView.findViewById(R.id.nativeAdTitle)).getText().toString());
        // Release takes the ad view out of the container again.
        loader.release();
        assertEquals(0, container.getChildCount());

        // With fill off the load fails and the container stays empty.
        StandInFacebookAds.setFill(false);
        FrameLayout empty = new FrameLayout(app);
        FacebookAdLoader retried = new FacebookAdLoader(43);
        retried.attach(empty);
        idle();
        assertEquals(0, empty.getChildCount());

        // After a failure the next attach loads again; showing it again replaces the view, with
        // its AdChoices icon.
        StandInFacebookAds.setFill(true);
        retried.attach(empty);
        idle();
        assertEquals(1, empty.getChildCount());
        // A second attach while an ad is held replaces the child instead of adding one, so the
        // count stays at 1.
        retried.attach(empty);
        assertEquals(1, empty.getChildCount());
        // The replacing view's first child is the AdChoices icon.
        assertTrue(((ViewGroup) empty.getChildAt(0)).getChildAt(0) instanceof AdChoicesView);
    }
}
