/*
 * Runs the app's main features under Robolectric and checks what the app sends, shows and stores.
 * setUp clears the shared preference keys the features read, so state from one test cannot leak
 * into the next. Helpers install the launcher package, filter the broadcasts sent so far, send
 * launcher broadcasts, and hand system broadcasts to the matching manifest receiver. After each
 * action, the tests idle the main looper, and where needed the app's worker looper, so posted work
 * has run before the asserts. The timing rules advance the paused main-looper clock with idleFor
 * instead of sleeping.
 */
package com.bralerix.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.ad.activity.ApplyInterstitialActivity;
import com.bralerix.plugin.activity.ThemeAppliedActivity;
import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.bralerix.plugin.receiver.ThemePackageStatusReceiver;
import com.bralerix.plugin.service.KikaWallpaperService;
import com.google.fpl.liquidfunpaint.Controller;
import com.google.fpl.liquidfunpaint.Renderer;
import com.google.fpl.liquidfunpaint.tool.Tool;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.BackDialogController;
import com.ixvonix.lib.InstallChannelManager;
import com.ixvonix.lib.InstalledPackagesStore;
import com.ixvonix.lib.LauncherIntents;
import com.ixvonix.lib.ThemeAppliedController;
import com.ixvonix.lib.ThemeApplyDialog;
import com.bralerix.plugin.manager.App;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

import com.example.service.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue "Apply flow, receivers, back dialog, shortcut and the live wallpaper": one test per job,
 * then the rules they rest on. The tests play the launcher: they install its package and send its
 * activate broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest {

    /** The first launcher that LauncherIntents looks for. */
    private static final String LAUNCHER =
            "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher";
    /**
     * Must equal the id the app pins, since the shortcut test looks it up and re-pins an entry
     * under this same id.
     */
    private static final String SHORTCUT_ID = "theme_store_shortcut_id";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application Robolectric created for this test; every helper and assert works through
        // its context.
        app = RuntimeEnvironment.getApplication();
        // MainActivity's lists load from the content API's stand-in.
        ApiStandIn.start();
        // AppPrefs keeps a process-wide cache that outlives Robolectric's per-test preferences:
        // each test starts as a fresh install.
        AppPrefs.remove(app, AppPrefs.KEY_TRIED_CREATE_SHORTCUT);
        // Cleared so that the activation test starts from an empty package list.
        AppPrefs.remove(app, AppPrefs.KEY_INSTALLED_THEME_PACKAGES);
        // Cleared so that no default launcher chosen in an earlier test carries over.
        AppPrefs.remove(app, LauncherIntents.PREF_DEFAULT_LAUNCHER);
        // Cleared together with the other keys, so no referrer state from an earlier test
        // survives.
        AppPrefs.remove(app, "pref_key_install_referrer");
    }

    /**
     * Registers the launcher with the shadow package manager, giving it an ApplicationInfo under
     * the same package name; tests that skip this call run as if no launcher were present.
     */
    private void installLauncher() {
        PackageInfo info = new PackageInfo();
        info.packageName = LAUNCHER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LAUNCHER;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Reads every broadcast sent through the application so far, in sending order, and keeps those
     * whose action matches exactly; the result is empty when none match.
     */
    private List<Intent> broadcastsWithAction(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * The theme package rides in the receiver's name extra.
     */
    private void sendFromLauncher(String action, String themePackage) {
        app.sendBroadcast(new Intent(action).putExtra(ThemePackageStatusReceiver.EXTRA_NAME, themePackage));
        // sendBroadcast only queues delivery on the paused main looper; idling runs the receivers
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Hands a system broadcast to the manifest receivers that match it, as the system does.
     * (Robolectric's own delivery to manifest receivers ignores their data scheme.)
     */
    private void deliverAsSystem(Intent intent) throws Exception {
        // Resolving through the package manager applies the manifest filter in full, including the
        // package: data scheme of PACKAGE_ADDED.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match; a filter change that matches none or several fails
        // here.
        assertEquals(1, receivers.size());
        // Builds the receiver from its class name with the no-argument constructor, as the system
        // does.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        // onReceive runs directly on the test thread, and the idle that follows runs whatever it
        // posted to the main looper.
        receiver.onReceive(app, intent);
        shadowOf(getMainLooper()).idle();
    }

    // Job 1

    @Test
    public void apply_withLauncher_sendsApplyBroadcastShowsAdAndAppliedScreenOnActivation() {
        // The launcher is installed before the activity starts, so the apply button takes the path
        // that sends the apply broadcast.
        installLauncher();
        // setup takes the activity through create, start, resume and becoming visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout previews = main.findViewById(R.id.preview_container);
        assertEquals(3, previews.getChildCount());

        // The apply interstitial loads meanwhile.
        shadowOf(getMainLooper()).idle();

        // One click is expected to start the interstitial, send the apply broadcast and show the
        // progress dialog, all checked below.
        main.findViewById(R.id.apply_button).performClick();

        // getNextStartedActivity removes the intent it returns, so the later call sees only
        // activities started after this point.
        Intent interstitial = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyInterstitialActivity.class.getName(), interstitial.getComponent().getClassName());
        // The native ad id in the extra must be one of the app's apply ad unit ids.
        assertTrue(App.applyAdUnitIds.contains(
                interstitial.getStringExtra(ApplyInterstitialActivity.EXTRA_NATIVE_AD_ID_KEY)));
        // The action name is the launcher package plus a fixed suffix, and exactly one such
        // broadcast must have been sent.
        List<Intent> applies = broadcastsWithAction(LAUNCHER + ".action.APPLY_THEME_ONLY");
        assertEquals(1, applies.size());
        // The broadcast is explicit, aimed at a receiver class inside the launcher package.
        assertEquals(new ComponentName(LAUNCHER, "com.android.launcher3.receivers.ThemeApplyReceiver"),
                applies.get(0).getComponent());
        // The theme being applied is this app's own package.
        assertEquals(app.getPackageName(), applies.get(0).getStringExtra(LAUNCHER + ".extra.THEME_PACKAGE_NAME"));
        Dialog applying = ShadowDialog.getLatestDialog();
        assertTrue(applying.isShowing());
        // The progress view identifies this dialog as the applying dialog.
        assertNotNull(applying.findViewById(R.id.preload_theme_progress_view));

        // The launcher has applied the theme.
        sendFromLauncher(ThemePackageStatusReceiver.ACTION_ACTIVATE, app.getPackageName());

        // The activation broadcast for this app's package dismisses the dialog.
        assertFalse(applying.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeAppliedActivity.class.getName(), started.getComponent().getClassName());
        // The applied screen is built from the very intent that was started, so it sees the same
        // extras.
        ThemeAppliedActivity applied = Robolectric.buildActivity(ThemeAppliedActivity.class, started).setup().get();
        applied.findViewById(R.id.btn_go_to_launcher).performClick();
        // Its go-to-launcher button sends one broadcast to the launcher and finishes the screen.
        assertEquals(1, broadcastsWithAction(LAUNCHER + ".action_GO_TO_LAUNCHER_AFTER_THEME_APPLIED").size());
        assertTrue(applied.isFinishing());
    }

    /**
     * With no launcher installed, the apply button leads to a guide dialog and then a popup that
     * names the launcher to get.
     */
    @Test
    public void apply_withoutLauncher_offersInstallGuideThenLauncherPopup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.apply_button).performClick();

        // No launcher means no apply broadcast at all.
        assertTrue(broadcastsWithAction(LAUNCHER + ".action.APPLY_THEME_ONLY").isEmpty());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The get-launcher text marks this dialog as the install guide.
        assertNotNull(guide.findViewById(R.id.text_get_launcher));
        guide.findViewById(R.id.btn_ok).performClick();
        // No remote entry matches, so the popup offers the main launcher package.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup's message is the launcher package name itself.
        assertEquals(LAUNCHER, ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
    }

    // Job 2 and its rule: most recently activated first, each package once

    @Test
    public void themeActivation_keepsActivePackagesMostRecentFirst() {
        // The activations come from the launcher broadcast: a, then b, then a again.
        sendFromLauncher(ThemePackageStatusReceiver.ACTION_ACTIVATE, "a.theme");
        sendFromLauncher(ThemePackageStatusReceiver.ACTION_ACTIVATE, "b.theme");
        sendFromLauncher(ThemePackageStatusReceiver.ACTION_ACTIVATE, "a.theme");
        // Activating a again moves it to the front without a second copy, so the list becomes a
        // then b.
        assertEquals(Arrays.asList("a.theme", "b.theme"), InstalledPackagesStore.loadInstalledPackages(app).packages);

        // Deactivating removes only b and leaves a.
        sendFromLauncher(ThemePackageStatusReceiver.ACTION_DEACTIVATE, "b.theme");
        assertEquals(Arrays.asList("a.theme"), InstalledPackagesStore.loadInstalledPackages(app).packages);
        // The stored preference value is the package list written as JSON under a packages key.
        assertEquals("{\"packages\":[\"a.theme\"]}",
                AppPrefs.getString(app, AppPrefs.KEY_INSTALLED_THEME_PACKAGES, ""));
    }

    // Job 3 and its rule: the referrer is handled once per install

    @Test
    public void installReferrer_isStoredAndLoggedOncePerInstall() {
        // A malformed escape is dropped, and the next referrer is still handled.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dbroken%2"));
        // The receiver runs on the main looper and hands work to the worker looper, so both are
        // idled before the next broadcast.
        shadowOf(getMainLooper()).idle();
        shadowOf(App.getWorkerHandler().getLooper()).idle();

        // %3D decodes to = and %26 to &, which gives the referrer string asserted below.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dgoogle-play%26utm_medium%3Dorganic"));
        shadowOf(getMainLooper()).idle();
        shadowOf(App.getWorkerHandler().getLooper()).idle();

        assertEquals("utm_source=google-play&utm_medium=organic", InstallChannelManager.getInstance().getReferrer());
        // The utm_source value is also stored under its own preference key.
        assertEquals("google-play", AppPrefs.getPrefs(app).getString("utm_source", null));

        // A later referrer must change neither the stored referrer nor utm_source.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dother"));
        shadowOf(getMainLooper()).idle();
        shadowOf(App.getWorkerHandler().getLooper()).idle();

        assertEquals("utm_source=google-play&utm_medium=organic", InstallChannelManager.getInstance().getReferrer());
        assertEquals("google-play", AppPrefs.getPrefs(app).getString("utm_source", null));
        // Counts the install events logged under the analytics tag across all three broadcasts.
        int installEvents = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("theme_install_event ")) {
                installEvents++;
            }
        }
        // Only the one referrer that was accepted produced an install event.
        assertEquals(1, installEvents);
    }

    // Job 4: shortcut to the theme store, asked for once; launcher installed

    @Test
    public void shortcut_isRequestedOnce_andLauncherInstallCancelsToolNotificationAndUpdatesIt() throws Exception {
        // Robolectric's shortcut manager keeps pin requests, so pinned shortcuts can be read back.
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        installLauncher();
        // The controller is kept so that the activity can be paused and resumed later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        // Starting the activity once pins exactly one shortcut.
        assertEquals(1, pinned.size());
        assertEquals(SHORTCUT_ID, pinned.get(0).getId());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(ThemeStoreActivity.class.getName(), intent.getComponent().getClassName());
        // The from extra tells the theme store the shortcut opened it.
        assertEquals("shortcut", intent.getStringExtra("from"));
        assertEquals(app.getString(R.string.app_name), pinned.get(0).getShortLabel().toString());

        // Later resumes do not ask again.
        main.pause().resume();
        // assertSame checks identity, so it shows no new pin request replaced the entry on resume.
        assertSame(pinned.get(0), shortcuts.getPinnedShortcuts().get(0));

        // The home screen holds the shortcut as an earlier version made it, the tool notification
        // shows, and the launcher gets installed.
        shortcuts.requestPinShortcut(new ShortcutInfo.Builder(app, SHORTCUT_ID).setShortLabel("old")
                .setIntent(new Intent(Intent.ACTION_VIEW).setClass(app, ThemeStoreActivity.class)).build(), null);
        // Notification 1001 is posted so the test can check that installing the launcher cancels
        // it.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify(1001, new Notification.Builder(app).setSmallIcon(R.drawable.ic_icon).build());
        // The package: data scheme lets deliverAsSystem resolve the manifest receiver for the
        // install.
        deliverAsSystem(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + LAUNCHER)));

        // The install cancels notification 1001.
        assertNull(shadowOf(notifications).getNotification(1001));
        // Re-pinning under the same id has replaced the old entry, which had the label old and no
        // from extra, with the current label and extra.
        ShortcutInfo updated = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(app.getString(R.string.app_name), updated.getShortLabel().toString());
        assertEquals("shortcut", updated.getIntent().getStringExtra("from"));
    }

    // Job 5: back press guide dialog

    @Test
    public void back_showsGuideDialog_okOpensLauncherThemeCentre() {
        // With a launcher present, back shows the guide dialog instead of leaving.
        installLauncher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();

        // The first back press keeps the activity open.
        assertFalse(main.isFinishing());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_ok).performClick();
        // The theme centre is started through the application context, so the intent is read from
        // the application's shadow.
        Intent themeCentre = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(LAUNCHER, "com.android.launcher3.themes.ThemeCenterActivity"),
                themeCentre.getComponent());
        // Confirming the dialog also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    /**
     * Without a launcher there is no dialog to offer, so back leaves at once.
     */
    @Test
    public void back_withoutLauncher_leavesAtOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();

        assertTrue(main.isFinishing());
    }

    // Job 6: live wallpaper

    @Test
    public void liveWallpaper_engineCreatedAsTheSystemDoes_paintsWaterAndStartsSimulation() {
        // Robolectric cannot run the system's attach on SDK 35 (its wallpaper manager needs a
        // class of a later SDK), so the test makes the calls attach makes: onCreateEngine, then
        // the engine's onCreate with a surface holder, then visibility.
        KikaWallpaperService service = Robolectric.setupService(KikaWallpaperService.class);
        // Creating the engine directly stands in the system's first step; the engine needs a
        // surface holder in onCreate before it can render.
        WallpaperService.Engine created = service.onCreateEngine();
        created.onCreate(new SurfaceView(service).getHolder());

        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) created;
        // The renderer is a process-wide singleton that the engine uses as its own.
        Renderer renderer = Renderer.getInstance();
        assertSame(renderer, engine.getRenderer());
        // Creating the engine starts the simulation without waiting for visibility.
        assertTrue(renderer.isSimulating());
        // The engine asks for an OpenGL ES 2 context.
        assertEquals(2, engine.getEGLContextClientVersion());
        assertTrue(Arrays.equals(new int[]{8, 8, 8, 8, 16, 0}, engine.getEGLConfigSpec()));
        // #ff3fdee8 (R.string.liquid_color) with red and blue swapped for LiquidFun
        assertEquals(0xffe8de3f, Tool.getTool(Tool.ToolType.CHUNK_OF_WATER).getColor());
        // The service's private controller is read through reflection.
        Controller controller = ReflectionHelpers.getField(service, "controller");
        assertEquals(Tool.ToolType.CHUNK_OF_WATER, controller.getToolType());
        // The controller's scripted stroke must open with a down event and close with an up event
        // at y 0.
        List<MotionEvent> stroke = controller.getTouches();
        assertEquals(MotionEvent.ACTION_DOWN, stroke.get(0).getAction());
        assertEquals(MotionEvent.ACTION_UP, stroke.get(stroke.size() - 1).getAction());
        assertEquals(0f, stroke.get(stroke.size() - 1).getY(), 0f);

        // Becoming visible resumes the engine and the controller once.
        engine.onVisibilityChanged(true);
        assertTrue(engine.isResumed());
        assertEquals(1, controller.getResumeCount());
    }

    // Rules

    @Test
    public void themeAppliedScreen_atMostTwice_andOnceWithinTwoSeconds() {
        // The controller is a singleton that outlives each test, so reset clears any shows counted
        // earlier.
        ThemeAppliedController controller = ThemeAppliedController.getInstance();
        controller.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The first call starts the applied screen from the host.
        controller.showThemeApplied(host);
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemeAppliedActivity.class.getName(), first.getComponent().getClassName());
        // Setting up the started screen makes it actually run before the next call.
        Robolectric.buildActivity(ThemeAppliedActivity.class, first).setup();
        // A second call within two seconds starts nothing and finishes its host instead.
        controller.showThemeApplied(host);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(host.isFinishing());

        // 2.1 seconds on the clock passes the two-second window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        // The second allowed show starts the applied screen again.
        controller.showThemeApplied(host2);
        Intent second = shadowOf(host2).getNextStartedActivity();
        assertEquals(ThemeAppliedActivity.class.getName(), second.getComponent().getClassName());
        Robolectric.buildActivity(ThemeAppliedActivity.class, second).setup();

        // Even with more than two seconds passed, a third call is refused because two shows have
        // already happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity host3 = Robolectric.buildActivity(Activity.class).setup().get();
        controller.showThemeApplied(host3);
        assertNull(shadowOf(host3).getNextStartedActivity());
        assertTrue(host3.isFinishing());
    }

    @Test
    public void applyDialog_failsAfterFifteenSecondsWithoutActivation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog's timeout counts from show, measured on the main-looper clock.
        ThemeApplyDialog.show(host);
        Dialog dialog = ShadowDialog.getLatestDialog();

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(dialog.isShowing());
        // After 14 seconds, progress holds at 99% while it waits for activation.
        assertEquals("99%", ((TextView) dialog.findViewById(R.id.tv_loading_progress)).getText().toString());

        // Another 1.2 seconds, 15.2 seconds in total, passes the fifteen-second limit: the dialog
        // closes and a failure toast shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(dialog.isShowing());
        assertEquals("Fail to apply theme.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDialog_twicePerSession_tenSecondCoolDown() {
        installLauncher();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh controller per test, so the per-session count starts at zero.
        BackDialogController controller = new BackDialogController(host);

        assertTrue(controller.tryShow(LAUNCHER));
        // Closing with the delete icon is an ordinary close; it starts the cool-down and does not
        // count as declining.
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_delete).performClick();
        shadowOf(getMainLooper()).idle();
        // Straight after closing, the ten-second cool-down blocks a new show.
        assertFalse(controller.tryShow(LAUNCHER));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten seconds the dialog may show a second time.
        assertTrue(controller.tryShow(LAUNCHER));
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_delete).performClick();
        shadowOf(getMainLooper()).idle();

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds ends the cool-down, yet the two-per-session limit still refuses.
        assertFalse(controller.tryShow(LAUNCHER));
    }

    @Test
    public void backDialog_notNow_blocksForADay() {
        installLauncher();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BackDialogController controller = new BackDialogController(host);

        assertTrue(controller.tryShow(LAUNCHER));
        // The not-now button blocks the dialog for far longer than the cool-down.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_not).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds later, the not-now block still refuses the dialog.
        assertFalse(controller.tryShow(LAUNCHER));

        // A day has passed since "not now".
        android.content.SharedPreferences prefs =
                android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // Sets the stored not-now time to exactly one day ago; commit writes it at once, before
        // the next call reads it.
        prefs.edit().putLong("shared_preference_key_no_thank_time",
                System.currentTimeMillis() - Duration.ofHours(24).toMillis()).commit();
        // Once a day has passed, the dialog may show again.
        assertTrue(controller.tryShow(LAUNCHER));
    }
}
