/*
 * Tests three push paths end to end under Robolectric. ElroTix messages are registered through
 * PushMsgManager.onAction and kept as PushMsgData rows. The local theme push is built by
 * ThemePushManager from the API's themes and shown by AlarmPushReceiver. Group leadership is
 * changed by DeduplicationService. setUp resets the process-wide singletons by reflection and
 * installs a track listener that turns each analytics event into a "module/action:reason" string
 * in events, which tests check in order. Work runs on the main looper and on BackgroundExecutor's
 * thread, so the wait helpers alternate looper idles with short real sleeps until a condition
 * holds or a limit fails the test.
 */
package com.elrotix.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.deduplication.coordinator.impl.DeduplicationService;
import com.bralerix.plugin.receiver.AlarmPushReceiver;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.pushmsg.PushMsgManager;
import com.elrotix.app.pushmsg.PushMsgService;
import com.elrotix.app.pushmsg.PushMsgUtil;
import com.example.service.ApiStandIn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvonix.lib.AlertViewImpl;
import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.BackgroundExecutor;
import com.ixvonix.lib.GroupManager;
import com.ixvonix.lib.NotificationHelper;
import com.ixvonix.lib.PushItem;
import com.ixvonix.lib.ThemePushManager;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.Title;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pushes of issue 5: ElroTix push messages, the local theme push and the de-duplication among
 * sibling theme apps, each from where the app starts it, then the rules they check.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * One hour in milliseconds, used for message time windows and for the theme push spacing (1 h
     * against 13 h).
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    /**
     * Package of the smart-cross app in every built message; it appears in the store link and in
     * the sibling's group key and history.
     */
    private static final String SIBLING_PKG = "com.example.sibling.app";

    private Application app;
    /**
     * A CopyOnWriteArrayList, because the listener can add events from the push thread while the
     * test thread reads or compares the list. JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The theme push reads the API stand-in (four launcher themes, one title).
        ApiStandIn.start();
        // Robolectric keeps static state between tests; a real process starts with none, so the
        // process-wide singletons are put back to their start state here.
        ReflectionHelpers.setStaticField(AppPrefs.class, "cache", new HashMap<>());
        // Clears the kikaApi field on the shared RequestManager instance, and drops the
        // ThemePushManager instance and the group map, so nothing built in an earlier test is
        // reused.
        ReflectionHelpers.setField(RequestManager.getInstance(), "kikaApi", null);
        ReflectionHelpers.setStaticField(ThemePushManager.class, "instance", null);
        ReflectionHelpers.setField(GroupManager.getInstance(), "groups", new HashMap<>());
        // The flag is set back to false before init, so init sees the state a new process would
        // have.
        ReflectionHelpers.setStaticField(PushMsgManager.class, "mIsReceiverInit", false);
        PushMsgManager.init(app);
        // The default message of the assets is registered at the app's start.
        drainBackground();
        // Each event becomes "module/action", plus ":reason" when params holds a reason, for
        // example "push/reg_msg_fail:time invalid". The listener is installed after the default
        // message was registered and drained, so those events are not in the list; the exact
        // nine-event check below depends on that.
        AnalyticsTracker.getInstance().setTrackListener((context, module, action, target, params) ->
                events.add(module + "/" + action + (params != null && params.getString("reason") != null
                        ? ":" + params.getString("reason") : "")));
    }

    // ---- job 1: ElroTix push messages ----

    @Test
    public void elroTixMessageIsNotifiedAndItsTapShowsThePopupOnTheMainScreen() throws Exception {
        // Registered with trigger condition 101, this message is notified without any unlock
        // broadcast. The pub_img_1 URL served by ApiStandIn is what the EXTRA_PICTURE check looks
        // for.
        JSONObject message = message(1001, 101);
        content(message).getJSONObject("pushMsgNotification").put("pub_icon", ApiStandIn.url("images/placeholder.png"))
                .put("pub_img_1", ApiStandIn.url("images/placeholder.png"));
        register(message);
        Notification notification = waitForNotification();
        assertEquals("Title 1001", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull("the big picture notice", notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertTrue(events.contains("push/receive"));
        waitUntil(() -> events.contains("push/notify"));
        // Once notified, the row with PUB_ID 1001 has been removed from the store.
        assertTrue("shown messages leave the store",
                PushMsgData.find(PushMsgData.class, "PUB_ID = ?", "1001").isEmpty());

        // The tap reaches PushMsgService, which closes the notice and opens the splash.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMsgService.class.getName(), tap.getComponent().getClassName());
        // startCommand(0, 1) hands the tap's saved intent to the service as startId 1. Afterwards
        // the notification is gone and SplashActivity has been started with openType ElroTix.
        Robolectric.buildService(PushMsgService.class, tap).create().startCommand(0, 1);
        assertNull(notification());
        assertTrue(events.contains("push/source"));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("ElroTix", splash.getStringExtra("openType"));

        // The splash hands the app on to the main screen, which shows it in the popup.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // Skips any other started intents until MainActivity's appears, then builds it with that
        // intent.
        Intent main = waitForStartedActivity(MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View container = activity.findViewById(R.id.elrotix_container);
        assertEquals("Sibling app", ((TextView) container.findViewById(R.id.ad_title)).getText().toString());
        assertTrue(events.contains("push/show"));

        // Download opens a market URI built from pkgname and the URL-encoded referrer:
        // utm_source=push becomes utm_source%3Dpush.
        container.findViewById(R.id.download).performClick();
        Intent store = waitForStartedActivity(null);
        assertEquals("market://details?id=" + SIBLING_PKG + "&referrer=utm_source%3Dpush", store.getDataString());
        assertTrue(events.contains("push/click"));

        // It closes itself after its duration (5 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of clock passes the duration of 5 set in smartCrossApp, and by then the
        // container has been removed from its parent.
        assertNull(container.getParent());
    }

    @Test
    public void defaultMessageFromAssetsIsStoredAndShownOnUnlock() throws Exception {
        // The default message is stored as a trigger-7 row on the push thread, so the test waits
        // for that row before reading it.
        waitUntil(() -> !PushMsgData.find(PushMsgData.class, "TRIG_CONDITION = ?", "7").isEmpty());
        PushMsgData stored = PushMsgData.find(PushMsgData.class, "TRIG_CONDITION = ?", "7").get(0);
        assertEquals("New launcher themes", stored.getContent().getPushMsgNotification().getTitle());
        assertEquals(1, stored.getContent().getElroTixList().size());
        // Draining first means any notification already queued on the push thread would have
        // appeared; none has before the unlock.
        drainBackground();
        assertNull("nothing is shown before the unlock", notification());

        // ACTION_USER_PRESENT, sent on unlock, is what brings up the stored trigger-7 message.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Notification notification = waitForNotification();
        assertEquals("New launcher themes", notification.extras.getString(Notification.EXTRA_TITLE));
        // The tap's intent carries the stored content as push_msg_content text, which still holds
        // the smart-cross app's package.
        String content = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("push_msg_content");
        assertTrue("the stored smart-cross app comes back", content.contains("phone.launcher"));
    }

    @Test
    public void popupAppWithoutDescriptionShowsTheDialogWithTheNativeAdAndJumpsToItsPage() throws Exception {
        // An app with an empty description and open_type 2 is sent as the data extra with
        // showAlert, so MainActivity opens a dialog: ad_title is hidden and download is GONE, and
        // jump is the button that acts.
        JSONObject app = smartCrossApp().put("description", "").put("open_type", 2)
                .put("h5_url", "https://example.com/page?x=2&jump=1");
        Intent intent = new Intent(this.app, MainActivity.class).putExtra("data", app.toString())
                .putExtra("openType", "ElroTix").putExtra("showAlert", true);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_title).getVisibility());
        // The native ad is added to ad_view_layout only after it loads, so the test waits for a
        // child before it measures the layout.
        waitUntil(() -> ((FrameLayout) dialog.findViewById(R.id.ad_view_layout)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View window = dialog.getWindow().getDecorView();
        View jump = dialog.findViewById(R.id.jump);
        int[] at = new int[2];
        jump.getLocationInWindow(at);
        // The jump button's bottom edge must fit inside the dialog window, and the window must be
        // wider than half the screen.
        assertTrue(at[1] + jump.getHeight() + " > " + window.getHeight(), at[1] + jump.getHeight() <= window.getHeight());
        int screenWidth = this.app.getResources().getDisplayMetrics().widthPixels;
        assertTrue(window.getWidth() + " of " + screenWidth, window.getWidth() > screenWidth / 2);

        assertEquals(View.GONE, dialog.findViewById(R.id.download).getVisibility());
        dialog.findViewById(R.id.jump).performClick();
        assertEquals("https://example.com/page?x=2", waitForStartedActivity(null).getDataString());
        assertTrue(events.contains("push/click"));
        assertFalse(dialog.isShowing());

        // The smart alert builds in the context it is given.
        AlertViewImpl alert = new AlertViewImpl(main);
        // Built and shown on the activity's context, the alert opens a dialog that is showing.
        alert.build();
        alert.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- rules of the ElroTix push ----

    @Test
    public void invalidMessagesAreRefusedWithTheirReason() throws Exception {
        // Seven messages are each broken in one field and registered in this order, then the valid
        // 2008 is registered twice. The expected nine events follow the same order: a reg_msg_fail
        // with its reason for each refusal, receive for the first 2008, and a duplicate refusal
        // for the second.
        JSONObject errorCode = message(2001, 7).put("errorCode", 1);
        JSONObject noContent = message(2002, 7);
        data(noContent).remove("content");
        JSONObject noNotification = message(2003, 7);
        content(noNotification).remove("pushMsgNotification");
        JSONObject noSmartCross = message(2004, 7);
        // msgType 5 with no elroTixList gives the reason "smart cross list null".
        data(noSmartCross).put("msgType", 5);
        content(noSmartCross).remove("elroTixList");
        JSONObject noTrigger = message(2005, 0);
        JSONObject expired = message(2006, 7);
        // An endTime one hour ago means the window has already closed.
        data(expired).put("endTime", PushMsgUtil.getTimeString(System.currentTimeMillis() - HOUR));
        JSONObject badTarget = message(2007, 7);
        content(badTarget).getJSONObject("pushMsgNotification").getJSONObject("targetInfo").put("targetType", 2);
        for (JSONObject message : new JSONObject[]{errorCode, noContent, noNotification, noSmartCross, noTrigger, expired, badTarget}) {
            register(message);
        }
        register(message(2008, 7));
        register(message(2008, 7));
        // Registration finishes off the test thread, so the test waits for all nine events;
        // assertEquals then checks their order as well as their content.
        waitUntil(() -> events.size() >= 9);
        assertEquals(listOf("push/reg_msg_fail:error code not 0", "push/reg_msg_fail:content msg null",
                "push/reg_msg_fail:notification null", "push/reg_msg_fail:smart cross list null",
                "push/reg_msg_fail:TrigCondition zero", "push/reg_msg_fail:time invalid",
                "push/reg_msg_fail:target type invalid", "push/receive",
                "push/reg_msg_fail:smart cross list duplicate"), events);
        // One row in each table for pubId 2008 shows that the duplicate stored nothing.
        assertEquals(1, PushMsgData.find(PushMsgData.class, "PUB_ID = ?", "2008").size());
        assertEquals(1, PushMsgContentElroTixList.find(PushMsgContentElroTixList.class, "PUB_ID = ?", "2008").size());

        // msgType 4 deletes the stored message with that pubId, its apps too.
        JSONObject delete = message(2008, 7);
        // msgType 4 turns registration into deletion, tracked as reg_msg_fail with the reason
        // "remove msg".
        data(delete).put("msgType", 4);
        register(delete);
        waitUntil(() -> events.contains("push/reg_msg_fail:remove msg"));
        assertTrue(PushMsgData.find(PushMsgData.class, "PUB_ID = ?", "2008").isEmpty());
        assertTrue(PushMsgContentElroTixList.find(PushMsgContentElroTixList.class, "PUB_ID = ?", "2008").isEmpty());
    }

    @Test
    public void unlockShowsOnlyMessagesInTheirTimeWindowAndOnTheirNetwork() throws Exception {
        waitUntil(() -> !PushMsgData.find(PushMsgData.class, "TRIG_CONDITION = ?", "7").isEmpty());
        // The default message is deleted so that only this test's two messages can be shown.
        PushMsgData.deleteAll(PushMsgData.class);
        JSONObject later = message(3001, 7);
        long now = System.currentTimeMillis();
        // A window from one to two hours ahead means this message is not yet due.
        data(later).put("startTime", PushMsgUtil.getTimeString(now + HOUR))
                .put("endTime", PushMsgUtil.getTimeString(now + 2 * HOUR));
        JSONObject wifiOnly = message(3002, 7);
        // Network 1 in the precondition: this message is not shown on mobile but is shown on
        // Wi-Fi.
        data(wifiOnly).getJSONObject("preCondition").put("network", 1);
        register(later);
        register(wifiOnly);
        waitUntil(() -> PushMsgData.listAll(PushMsgData.class).size() == 2);

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        drainBackground();
        // On mobile neither message is shown, and both rows stay stored.
        assertNull("not yet due, and no Wi-Fi", notification());
        assertEquals(2, PushMsgData.listAll(PushMsgData.class).size());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // No icon downloaded, and the app's icon is a shape, not a bitmap.
        AppConfig.getInstance().setIcon(R.drawable.ic_ad_star);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // On Wi-Fi only 3002 is notified. The first stored row is still 3001, which is waiting for
        // its window.
        assertEquals("Title 3002", waitForNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("the later one is kept", 3001, PushMsgData.listAll(PushMsgData.class).get(0).getPubId());
    }

    // ---- job 2: the local theme push ----

    @Test
    public void themePushFromTheMainScreenIsNotifiedAndItsTapOpensTheTheme() throws Exception {
        // Building MainActivity starts the theme push. Four items built from the API's themes are
        // saved as JSON under push_data, and a persisted job with PUSH_JOB_ID and
        // MIN_LATENCY_MILLIS is pending.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<PushItem> items = waitForPushItems();
        assertEquals(4, items.size());
        assertEquals("A new launcher theme", items.get(0).getTitle());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(ThemePushManager.PUSH_JOB_ID);
        assertEquals(ThemePushManager.MIN_LATENCY_MILLIS, job.getMinLatencyMillis());
        assertTrue(job.isPersisted());

        // The daily alarm shows the push.
        new AlarmPushReceiver().onReceive(app, new Intent(app, AlarmPushReceiver.class));
        // The alarm shows the first item and schedules the next alarm. Read back in the default
        // time zone, that alarm falls at 10:30.
        Notification notification = waitForNotification();
        assertEquals("A new launcher theme", notification.extras.getString(Notification.EXTRA_TITLE));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap carries key#!#package. MainActivity given that intent opens
        // LauncherDetailActivity with the matching Launcher as extra_item, and its page shows the
        // theme's name.
        assertEquals("galaxy#!#com.example.launcher.galaxy", tap.getStringExtra(ThemePushManager.ACTIVITY_EXTRA_KEY));
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent detail = waitForStartedActivity(LauncherDetailActivity.class.getName());
        Launcher launcher = detail.getParcelableExtra("extra_item");
        assertEquals("com.example.launcher.galaxy", launcher.pkgName);
        Activity page = Robolectric.buildActivity(LauncherDetailActivity.class, detail).setup().get();
        assertEquals("Galaxy Launcher", ((TextView) page.findViewById(R.id.detail_name)).getText().toString());
    }

    @Test
    public void themePushKeepsTwelveHoursApartAndSkipsInstalledThemes() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForPushItems();
        ThemePushManager manager = ThemePushManager.getInstance(app);

        // With the last push one hour ago, inside the twelve-hour spacing, nothing is shown.
        AppPrefs.setLong(app, ThemePushManager.PREF_LAST_PUSH_TIME, System.currentTimeMillis() - HOUR);
        manager.showPushIfDue(app);
        drainBackground();
        assertNull("one hour after the last push", notification());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.launcher.galaxy";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // With galaxy installed and the last push 13 hours ago the push is due, and the installed
        // theme is skipped in favour of ocean.
        AppPrefs.setLong(app, ThemePushManager.PREF_LAST_PUSH_TIME, System.currentTimeMillis() - 13 * HOUR);
        manager.showPushIfDue(app);
        Intent tap = shadowOf(waitForNotification().contentIntent).getSavedIntent();
        assertEquals("ocean#!#com.example.launcher.ocean", tap.getStringExtra(ThemePushManager.ACTIVITY_EXTRA_KEY));

        // An empty title list builds the items without titles.
        Recommend recommend = new Recommend();
        recommend.key = "plain";
        // buildPushItems is private, so reflection calls it with one Recommend and an empty title
        // list; the saved items then start with the key plain.
        ReflectionHelpers.callInstanceMethod(manager, "buildPushItems",
                ReflectionHelpers.ClassParameter.from(List.class, Arrays.asList(recommend)),
                ReflectionHelpers.ClassParameter.from(List.class, new ArrayList<Title>()));
        assertEquals("plain", waitForPushItems().get(0).getKey());
    }

    // ---- job 3: de-duplication among sibling theme apps ----

    @Test
    public void siblingGroupInfoMakesTheSiblingLeaderAndOnlyTheLeaderPushes() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForPushItems();
        // After MainActivity starts, this app leads the group.
        assertTrue(GroupManager.getInstance().getGroup(GroupManager.GroupName.GROUP_NAME).isLeader());

        DeduplicationService service = Robolectric.buildService(DeduplicationService.class).create().get();
        // What 5566, carrying a key_deduplication JSON that names the group with the sibling as
        // currentKey and in history, is sent through a Messenger on the service's binder. It is
        // handled on the main looper, after which this app no longer leads.
        Message message = Message.obtain(null, 5566);
        Bundle bundle = new Bundle();
        bundle.putString("key_deduplication", new JSONObject().put("name", GroupManager.GroupName.GROUP_NAME)
                .put("currentKey", SIBLING_PKG).put("history", new JSONArray().put(SIBLING_PKG)).toString());
        message.setData(bundle);
        new Messenger(service.onBind(new Intent())).send(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GroupManager.getInstance().getGroup(GroupManager.GroupName.GROUP_NAME).isLeader());

        new AlarmPushReceiver().onReceive(app, new Intent(app, AlarmPushReceiver.class));
        drainBackground();
        // While a sibling leads, the alarm shows nothing, even after the push thread is drained.
        assertNull("a sibling leads, so this app stays quiet", notification());

        // Opening the app again takes the lead back.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity again restores the lead, and the next alarm notifies.
        assertTrue(GroupManager.getInstance().getGroup(GroupManager.GroupName.GROUP_NAME).isLeader());
        new AlarmPushReceiver().onReceive(app, new Intent(app, AlarmPushReceiver.class));
        assertNotNull(waitForNotification());
    }

    // ---- helpers ----

    private static JSONObject smartCrossApp() throws Exception {
        // pkgname, referrer, open_type 1 and duration 5 are the values the first test's popup,
        // store link and close delay depend on.
        return new JSONObject().put("app_name", "Sibling").put("pkgname", SIBLING_PKG)
                .put("title", "Sibling app").put("description", "Try it").put("referrer", "utm_source=push")
                .put("open_type", 1).put("duration", 5).put("smart_cross_id", 77);
    }

    /** A valid message of msgType 1, due from an hour ago to an hour from now. */
    private static JSONObject message(int pubId, int trigCondition) throws Exception {
        // pubId feeds the titles ("Title N", "Sub N") and the stored PUB_ID. targetType 1, network
        // 0, msgType 1 and errorCode 0 form the valid baseline that the invalid-message test
        // breaks one field at a time.
        JSONObject notification = new JSONObject().put("title", "Title " + pubId).put("subTitle", "Sub " + pubId)
                .put("targetInfo", new JSONObject().put("targetType", 1));
        JSONObject content = new JSONObject().put("pushMsgNotification", notification)
                .put("elroTixList", new JSONArray().put(smartCrossApp()));
        long now = System.currentTimeMillis();
        // The window is formatted by PushMsgUtil.getTimeString, the same format the tests use when
        // they move a window.
        JSONObject data = new JSONObject().put("pubId", pubId).put("msgType", 1).put("trigCondition", trigCondition)
                .put("preCondition", new JSONObject().put("network", 0))
                .put("startTime", PushMsgUtil.getTimeString(now - HOUR))
                .put("endTime", PushMsgUtil.getTimeString(now + HOUR))
                .put("content", content);
        return new JSONObject().put("errorCode", 0).put("data", data);
    }

    /**
     * Returns the nested object itself, so callers change the message in place before registering
     * it.
     */
    private static JSONObject data(JSONObject message) throws Exception {
        return message.getJSONObject("data");
    }

    private static JSONObject content(JSONObject message) throws Exception {
        return data(message).getJSONObject("content");
    }

    private static void register(JSONObject message) {
        Bundle bundle = new Bundle();
        // The message travels as the msg string of an action_reg_msg bundle.
        bundle.putString("msg", message.toString());
        PushMsgManager.onAction("action_reg_msg", bundle);
    }

    /**
     * equals on a List compares elements in order whatever the implementation, so this ArrayList
     * can be matched against the CopyOnWriteArrayList of events.
     */
    private static List<String> listOf(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a connected NetworkInfo of the given type as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        // Every push here is posted under NOTIFICATION_ID, so a single lookup finds it; null means
        // none is showing.
        return shadowOf(notificationManager()).getNotification(NotificationHelper.NOTIFICATION_ID);
    }

    private Notification waitForNotification() throws Exception {
        waitUntil(() -> notification() != null);
        return notification();
    }

    private List<PushItem> waitForPushItems() throws Exception {
        // An empty push_data string means the items are not written yet. The anonymous TypeToken
        // keeps the List<PushItem> type for Gson.
        waitUntil(() -> !AppPrefs.getString(app, "push_data", "").isEmpty());
        return new Gson().fromJson(AppPrefs.getString(app, "push_data", ""),
                new TypeToken<List<PushItem>>() {
                }.getType());
    }

    /** The next started activity of that class (with a null name: the next one without a class), skipping others. */
    private Intent waitForStartedActivity(String className) throws Exception {
        // Each of up to 200 rounds empties the started queue, dropping intents that don't match,
        // then moves the clock 100 ms and sleeps 20 ms of real time for other threads. A null
        // className matches only intents without a component, such as the store and web links.
        // Dropped intents are gone for any later wait.
        for (int i = 0; i < 200; i++) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (className == null ? next.getComponent() == null
                        : next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("not started: " + className);
        return null;
    }

    /** Runs the main looper (Retrofit and Glide answer there) until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of an idle and a 10 ms sleep, about 5 s of real time. idle runs only
        // what is due now and does not move the clock.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    /** Waits until the push thread has run what is queued, and what that queued in turn. */
    private static void drainBackground() throws Exception {
        // Each round queues a countdown on BackgroundExecutor and waits for it in 10 ms slices,
        // idling the main looper between slices so that work passing between the two threads can
        // go on. After 1000 slices, about 10 s, the test fails. Three rounds cover tasks that
        // queue further tasks.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.execute(done::countDown);
            for (int wait = 0; !done.await(10, TimeUnit.MILLISECONDS); wait++) {
                assertTrue("push thread busy", wait < 1000);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
