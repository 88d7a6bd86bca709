/*
 * Robolectric tests drive the content lists, detail screens, theme store, recommended-theme pick,
 * package lookup, prefs, model equality and image loading against ApiStandIn, which setUp starts
 * before every test. Fragments are hosted in bare FragmentActivity screens. waitFor polls a
 * condition by sleeping and then idling the main looper, so answers produced on background threads
 * reach the UI. Card counts and error texts are read from fixed child positions of the
 * UltimateRecyclerView. Every controller the helpers build goes into controllers so tearDown can
 * destroy it, and tearDown also clears any failures still queued in ApiStandIn.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.service.ApiStandIn;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.kika.model.DataUrl;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.BaseDetailActivity;
import com.obtetix.lib.ui.FontDetailActivity;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.LockerDetailActivity;
import com.obtetix.lib.ui.ThemeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the online lists, detail screens, theme store and lookups against the API stand-in,
 * and the rules they rest on: error views with retry, empty lists, installed packages left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Robolectric's application, used here for strings, prefs, the shadow package manager and the
     * queue of started activities.
     */
    private Application app;
    /**
     * Collects each controller built through host, openFirstCard and the main-screen and store
     * tests so tearDown can wind them down; screens a test destroys itself are not added.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The detail screens of the four lists, in the tabs' order. */
    private static final Class<?>[] DETAILS = {LauncherDetailActivity.class, ThemeDetailActivity.class, LockerDetailActivity.class, FontDetailActivity.class};

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before every test so each list request has something to answer it.
        ApiStandIn.start();
    }

    @After
    public void tearDown() {
        // Calls failNext(0, 0), the same call the tests make before a retry that must succeed, so
        // queued failures do not carry into the next test.
        ApiStandIn.failNext(0, 0);
        // Destroying the screens cancels their calls.
        for (ActivityController<?> controller : controllers) {
            // Walks the lifecycle in order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    /** A ThemeFragment of another category, as PreviewCardFragment and the AdCard ones are. */
    public static class EmptyCategoryFragment extends ThemeFragment {
        @Override
        protected String getDefaultRequestKey() {
            // This key is expected to yield a list with no items, which the empty-list test checks
            // through the empty_data text.
            return "empty";
        }
    }

    @Test
    public void mainScreenTabsShowTheirOwnCategoryAndKeepTheChosenTab() {
        // setup() runs create, start and resume, so the four tab fragments exist when the fragment
        // manager is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        Class<?>[] types = {ThemeFragment.class, ThemeListFragment.class, LockerFragment.class, FontListFragment.class};
        String[] kinds = {"Launcher", "Keyboard", "Locker", "Font"};
        for (Class<?> type : types) {
            final Fragment tab = find(tabs, type);
            // find throws an AssertionError if a tab of that exact class is missing.
            waitFor(type.getSimpleName() + " cards", () -> cardCount(tab) > 0);
        }
        // Advances the looper clock by 5 seconds so delayed posts run before any card is tapped.
        idle(5000);
        for (int i = 0; i < types.length; i++) {
            Activity detail = openFirstCard(find(tabs, types[i]), DETAILS[i]);
            String name = ((TextView) detail.findViewById(R.id.detail_name)).getText().toString();
            // Each detail name must end in a space and the tab's kind, so the first tab must show
            // a name ending in " Launcher".
            assertTrue(name, name.endsWith(" " + kinds[i]));
        }
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.main_tabs_pager);
        // Selecting page 2, the Locker tab, must be written to prefs at once; the default of 0
        // would mean it was not stored.
        pager.setCurrentItem(2);
        assertEquals(2, (int) AppPrefs.getInteger(app, AppConstants.tabCurrentKey, 0));

        // A fresh MainActivity must reopen on the stored tab.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(again);
        assertEquals(2, ((ViewPager) again.get().findViewById(R.id.main_tabs_pager)).getCurrentItem());
    }

    @Test
    public void cardClickOpensItsDetailScreenWhoseButtonOpensThePlayListing() {
        // Built in the same order as DETAILS, so index i pairs each list with its detail screen.
        Fragment[] lists = {new ThemeFragment(), ThemeListFragment.newInstance(), LockerFragment.newInstance(), FontListFragment.newInstance()};
        final List<String> downloads = new ArrayList<>();
        // Records each download click as "ITEMTYPE package" so the test can count them;
        // onActionDone is left empty.
        AdStyle.registerActionListener(new BaseDetailActivity.ActionListener() {
            @Override
            public void onDownloadClick(BaseDetailActivity.ItemType itemType, String pkgName, android.os.Bundle bundle) {
                downloads.add(itemType + " " + pkgName);
            }

            @Override
            public void onActionDone(BaseDetailActivity.ItemType itemType, String pkgName) {
            }
        });
        for (int i = 0; i < lists.length; i++) {
            final Fragment list = lists[i];
            // Each list gets its own host screen, which tearDown destroys later.
            host(list);
            waitFor("cards", () -> cardCount(list) > 0);
            Activity detail = openFirstCard(list, DETAILS[i]);
            String name = ((TextView) detail.findViewById(R.id.detail_name)).getText().toString();
            assertTrue(name, name.length() > 0);
            detail.findViewById(R.id.detail_download).performClick();
            // openFirstCard already took the card's intent off the queue, so the next started
            // activity is the one the download button sent.
            Intent play = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertTrue(play.getDataString(), play.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example."));
        }
        // One download per list, four in all; the first comes from the launcher list, so its item
        // type prints as LAUNCHER.
        assertEquals(4, downloads.size());
        assertTrue(downloads.toString(), downloads.get(0).startsWith("LAUNCHER com.example.launcher."));
    }

    @Test
    public void listErrorsShowTheErrorViewAndRetryLoadsTheList() {
        // One failing answer with status 500 must show "Server Error!"; tapping the error view
        // retries, and the second request must bring two lockers.
        ApiStandIn.failNext(1, 500);
        LockerFragment lockers = LockerFragment.newInstance();
        host(lockers);
        waitFor("server error", () -> "Server Error!".equals(errorText(lockers)));
        errorView(lockers).performClick();
        waitFor("cards after retry", () -> cardCount(lockers) == 2);

        // A 404 is expected to show a different text than the 500 case.
        ApiStandIn.failNext(1, 404);
        FontListFragment fonts = FontListFragment.newInstance();
        host(fonts);
        waitFor("client error", () -> "Stand-in fault".equals(errorText(fonts)));

        // Queues five failures with no status, which must show the network-error string.
        ApiStandIn.failNext(5, 0);
        ThemeListFragment themes = ThemeListFragment.newInstance();
        host(themes);
        String network = app.getString(R.string.connection_error_network);
        waitFor("network error", () -> network.equals(errorText(themes)));
        // Failures are cleared before the tap; otherwise the retry could fail too instead of
        // showing three themes.
        ApiStandIn.failNext(0, 0);
        errorView(themes).performClick();
        waitFor("cards after retry", () -> cardCount(themes) == 3);
    }

    @Test
    public void emptyListShowsEmptyDataAndInstalledPackagesAreLeftOut() {
        EmptyCategoryFragment empty = new EmptyCategoryFragment();
        host(empty);
        // An empty answer shows empty_data, unlike the no_more_data text shown when every item is
        // filtered out below.
        waitFor("empty data", () -> app.getString(R.string.empty_data).equals(errorText(empty)));

        // The locker list has two entries; installing one package must drop the list to 1.
        install("com.example.locker.clock");
        LockerFragment lockers = LockerFragment.newInstance();
        host(lockers);
        waitFor("one locker", () -> cardCount(lockers) == 1);

        // With the second package installed as well, no lockers are left, and the list must show
        // no_more_data.
        install("com.example.locker.photo");
        LockerFragment none = LockerFragment.newInstance();
        host(none);
        waitFor("no more data", () -> app.getString(R.string.no_more_data).equals(errorText(none)));
    }

    @Test
    public void luckyBoxPickAndPackageLookupAnswerFromTheStandIn() {
        // Asks RecommendHelper for a recommended theme, then polls LuckyBoxHelper until the pick
        // is marked ready.
        RecommendHelper.retrieveRecommendThemeWithDefaults(RecommendHelper.INSTANCE, 1, new PrepareRecommendThemeCallback(), false, 4, null);
        waitFor("recommended launcher", () -> LuckyBoxHelper.INSTANCE.isRecommendThemeReady());
        assertTrue(LuckyBoxHelper.INSTANCE.getRecommendLauncherTheme().pkgName.startsWith("com.example.launcher."));

        final Locker[] found = new Locker[1];
        final boolean[] failed = {false};
        PkgNameFetcher.PkgNameCallback callback = new PkgNameFetcher.PkgNameCallback() {
            @Override
            public void onLoaded(Locker locker) {
                found[0] = locker;
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        };
        // The fetcher gets only a WeakReference; the local variable callback keeps the listener
        // alive through the waits.
        PkgNameFetcher.getInstance().fetchPkgName("com.example.locker.photo", new WeakReference<>(callback));
        waitFor("package lookup", () -> found[0] != null);
        assertEquals("Photo Locker", found[0].name);
        // Gives a late onFailed time to arrive; it must not, once onLoaded has run.
        idle(100);
        assertFalse("a found package is no failure", failed[0]);

        // A theme answer without data leaves the pick not ready.
        LuckyBoxHelper.INSTANCE.setRecommendThemeReady(false);
        // onSuccess gets a null first argument and an empty ResultData.
        new FetchRecommendThemeCallback().onSuccess(null, new ResultData<Launcher>());
        assertFalse(LuckyBoxHelper.INSTANCE.isRecommendThemeReady());
    }

    @Test
    public void listsTakeRepeatedUpdatesAndAskForMoreOnceUntilDataArrives() {
        // The shared prefetch tells the list again: it shows the shared list once.
        ThemeListFragment themes = ThemeListFragment.newInstance();
        host(themes);
        waitFor("cards", () -> cardCount(themes) == 3);
        // Fills RecommendManager's shared list so the fragment can be told again.
        RecommendManager.getInstance().fetchRecommend();
        waitFor("shared list", () -> !RecommendManager.getInstance().getRecommendList().isEmpty());
        // Two updates in a row must not double the list: the card count must equal the shared
        // list's size, not twice it.
        themes.onRecommendUpdated();
        themes.onRecommendUpdated();
        assertEquals(RecommendManager.getInstance().getRecommendList().size(), cardCount(themes));

        // A bare LoadMoreRecyclerView whose adapter has a footer, with a load-more threshold of
        // 100.
        LoadMoreRecyclerView view = new LoadMoreRecyclerView(app);
        view.setLayoutManager(new LinearLayoutManager(app));
        SimpleRecommendAdapter adapter = new SimpleRecommendAdapter(app, 1, false);
        adapter.enableFooter();
        view.setAdapter(adapter);
        final int[] asked = {0};
        view.setLoadMoreListener((recyclerView, total) -> asked[0]++, 100);
        view.attachScrollListener();
        // The listener attached by attachScrollListener is read by reflection and called directly,
        // because this view is never laid out or scrolled.
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.getField(view, "scrollListener");
        // Two scrolls before any data arrives must ask for more only once.
        scroll.onScrolled(view, 0, 10);
        scroll.onScrolled(view, 0, 10);
        assertEquals(1, asked[0]);
        // Adding items ends the pending request, so the next scroll asks again and the count
        // reaches 2.
        adapter.addItems(RecommendManager.getInstance().getRecommendList());
        scroll.onScrolled(view, 0, 10);
        assertEquals(2, asked[0]);
    }

    @Test
    public void prefsStoreANullValueAsNoValue() {
        // Writing null must not fail for any of the typed setters.
        AppPrefs.setBoolean(app, "test_null_boolean", null);
        AppPrefs.setInteger(app, "test_null_integer", null);
        // Writing 5 and then null must remove the key, so contains returns false.
        AppPrefs.setLong(app, "test_null_long", 5L);
        AppPrefs.setLong(app, "test_null_long", null);
        assertFalse(AppPrefs.getPrefs(app).contains("test_null_long"));
    }

    @Test
    public void modelsAreEqualByTheirKeyAndAlwaysToThemselves() {
        Launcher launcher = new Launcher();
        launcher.pkgName = "com.example.launcher.ocean";
        Launcher sameLauncher = new Launcher();
        sameLauncher.pkgName = launcher.pkgName;
        Locker locker = new Locker();
        locker.pkgName = "com.example.locker.photo";
        Locker sameLocker = new Locker();
        sameLocker.pkgName = locker.pkgName;
        Recommend recommend = new Recommend();
        recommend.key = "ocean";
        Recommend sameRecommend = new Recommend();
        sameRecommend.key = recommend.key;
        // Six objects in three equal pairs collapse to 3 entries in the set, and a launcher and a
        // locker with different packages stay apart.
        assertEquals(3, new HashSet<Object>(Arrays.asList(launcher, sameLauncher, locker, sameLocker, recommend, sameRecommend)).size());

        Launcher unnamed = new Launcher();
        Recommend keyless = new Recommend();
        List<Object> items = new ArrayList<>(Arrays.asList(recommend, keyless, unnamed));
        // With null keys, list removal must still find each object through equality with itself,
        // leaving just recommend.
        assertTrue(items.remove(keyless));
        assertTrue(items.remove(unnamed));
        assertEquals(Arrays.asList(recommend), items);
    }

    @Test
    public void aDestroyedDetailScreenRunsNoPendingTask() {
        Theme theme = new Theme();
        theme.name = "A theme";
        // Built directly and not added to controllers, because the test destroys it itself.
        ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                ThemeDetailActivity.newIntent(app, theme, null)).setup();
        final boolean[] ran = {false};
        // The task is due after 1000 ms; after destroy, idling 2000 ms passes that time, and the
        // task must still not run.
        detail.get().postDelayedTask(() -> ran[0] = true, 1000);
        detail.pause().stop().destroy();
        idle(2000);
        assertFalse(ran[0]);
    }

    @Test
    public void themeStoreShowsItsGridAndOnceTheInstallGuideOfferingTheReferrersLauncher() {
        // Records an install referrer whose utm_source is partner_a.
        InstallChannelManager.getInstance().reportInstallChannel("utm_source=partner_a&utm_medium=cpc", null);
        // The partner_a entry comes second in the JSON array, so the lookup must match by channel,
        // not take the first entry.
        setRemoteValue(FirebaseRemoteConfigManager.LAUNCHER_TO_INSTALL_PACKAGE_JSON_KEY,
                "[{\"channel\":\"partner_b\",\"goto\":\"com.example.b\"},{\"channel\":\"partner_a\",\"goto\":\"com.example.launcher.ocean\"}]");
        try {
            // Opens the store as if from a shortcut and from the splash screen.
            Intent intent = new Intent(app, ThemeStoreActivity.class).putExtra("from", "shortcut").putExtra("from_splash", true);
            ActivityController<ThemeStoreActivity> store = Robolectric.buildActivity(ThemeStoreActivity.class, intent).setup();
            controllers.add(store);
            Fragment grid = store.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
            // The store's grid fragment must show four cards.
            waitFor("grid", () -> cardCount(grid) == 4);

            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide.isShowing());
            // Tapping OK on the install guide must open an AlertDialog whose message is
            // partner_a's package.
            guide.findViewById(R.id.btn_ok).performClick();
            AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("com.example.launcher.ocean", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
            popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            Intent play = shadowOf(app).getNextStartedActivity();
            // The Play listing must carry the package id and a URL-encoded referrer for the
            // shortcut popup.
            assertTrue(play.getDataString(), play.getDataString().contains("id=com.example.launcher.ocean&referrer=utm_source%3Dhifont%26utm_medium%3Dlauncher_shortcut_popup"));

            int dialogs = ShadowDialog.getShownDialogs().size();
            int listeners = AdStyle.getActionListeners().size();
            // A second store opened with the same intent must show no new dialog, because the
            // guide shows once.
            ActivityController<ThemeStoreActivity> again = Robolectric.buildActivity(ThemeStoreActivity.class, intent).setup();
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            // A closed store is no longer told of the detail screens.
            assertEquals(listeners + 1, AdStyle.getActionListeners().size());
            again.pause().stop().destroy();
            assertEquals(listeners, AdStyle.getActionListeners().size());
        } finally {
            // Clearing the JSON in finally keeps it from leaking into later tests even when an
            // assertion fails.
            setRemoteValue(FirebaseRemoteConfigManager.LAUNCHER_TO_INSTALL_PACKAGE_JSON_KEY, "");
        }
    }

    @Test
    public void cardImagesAndDataUrlsLoadThroughTheGlideModule() {
        // The stream loader for GlideUrl must be OkHttpUrlLoader, so image loads go through the
        // app's OkHttp-based loader.
        assertTrue(Glide.buildStreamModelLoader(GlideUrl.class, app) instanceof OkHttpUrlLoader);
        LockerFragment lockers = LockerFragment.newInstance();
        host(lockers);
        waitFor("cards", () -> cardCount(lockers) == 2);
        ImageView card = (ImageView) lockers.getView().findViewById(R.id.card_image);
        // Glide cross-fades from the placeholder to the bitmap, unless it had it in memory already.
        waitFor("card image", () -> card.getDrawable() instanceof GlideBitmapDrawable || card.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) card.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);

        ImageView inline = new ImageView(app);
        // Loads a DataUrl model at a 1x1 override with dontAnimate, so the drawable is the bitmap
        // itself and no transition needs checking.
        Glide.with(app).load(new DataUrl("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")).dontAnimate().override(1, 1).into(inline);
        waitFor("data url image", () -> inline.getDrawable() instanceof GlideBitmapDrawable);
    }

    /** Taps the list's first card and opens the detail screen that the tap starts. */
    private Activity openFirstCard(Fragment list, Class<?> detailType) {
        // findViewById returns the first match in tree order, which is the first card.
        list.getView().findViewById(R.id.item).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The started intent must name the expected detail class.
        assertEquals(detailType.getName(), intent.getComponent().getClassName());
        // Builds the started intent into a real activity so its views can be read.
        ActivityController<? extends Activity> detail = Robolectric.buildActivity(detailType.asSubclass(Activity.class), intent).setup();
        controllers.add(detail);
        return detail.get();
    }

    private void host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the fragment's views inflate with AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        // commitNow attaches the fragment at once, so getView is ready when the test polls.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        controllers.add(controller);
    }

    private void setRemoteValue(String key, String value) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Sets the value, fetches with a cache age of 0 and activates it, so getters return the
        // new value right away.
        config.setServerValue(key, value);
        config.fetch(0);
        config.activateFetched();
    }

    private void install(String pkgName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgName;
        // Adds the package to Robolectric's package manager, so the app sees it as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            // Compares exact classes, so a ThemeFragment search does not match subclasses such as
            // EmptyCategoryFragment.
            if (fragment.getClass() == type) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static UltimateRecyclerView list(Fragment fragment) {
        // The fragment must have a view; a fragment with no view would throw a
        // NullPointerException here.
        return (UltimateRecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    /** Cards the list shows, 0 while the loading or error view is up. */
    private static int cardCount(Fragment fragment) {
        if (fragment.getView() == null) {
            return 0;
        }
        // Child 0 of the UltimateRecyclerView is the list and child 2 the error view, as errorView
        // also assumes.
        LoadMoreRecyclerView recycler = (LoadMoreRecyclerView) list(fragment).getChildAt(0);
        return recycler.getVisibility() == View.VISIBLE ? recycler.getAdapter().getDataCount() : 0;
    }

    private static TextView errorView(Fragment fragment) {
        // The same text view shows load errors, empty_data and no_more_data, and tapping it
        // retries the list.
        return (TextView) list(fragment).getChildAt(2);
    }

    private static String errorText(Fragment fragment) {
        if (fragment.getView() == null) {
            return null;
        }
        TextView error = errorView(fragment);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while the stand-in answers on OkHttp's threads. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // 15 seconds of wall-clock time; each pass sleeps 20 ms for the background threads, then
        // idles the looper 20 ms, so roughly 750 passes fit.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is wrapped in a RuntimeException, which ends the test.
                throw new RuntimeException(e);
            }
            idle(20);
        }
    }
}
