/*
 * Robolectric tests that drive the sticker flow end to end against ApiStandIn's loopback HTTP
 * server. MainActivity's entry starts EmojiSendingActivity, whose pager holds a history page and
 * one page per category. Tapping a grid item saves the sticker under the app's files dir and
 * starts a chooser that wraps an ACTION_SEND with a content URI. setUp resets the provider cache,
 * the sticker URL property and the EmojiHistoryManager singleton. Every activity controller goes
 * into controllers so tearDown can end it. Results that arrive asynchronously are polled with
 * waitFor, which sleeps and drains the main looper between checks.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralerix.plugin.activity.EmojiSendingActivity;
import com.bralerix.plugin.activity.MainActivity;
import com.example.service.ApiStandIn;
import com.obtetix.lib.kika.request.RequestManager;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: the sticker screen opened from MainActivity, sharing a sticker from the API stand-in
 * through the chooser, and the history; and the rules they rest on: a failed download, a GIF
 * against a still image, the stored history sorted by time, the category list read again after a
 * day. Native graphics, so that stickers decode and save as real images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiJobsTest {

    private Application app;
    /**
     * Holds every activity controller a test builds, so tearDown can take each one down after the
     * test, pass or fail.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // start() opens the server and sets the host properties only on its first call in the JVM;
        // later calls just return the base URL.
        ApiStandIn.start();
        // MainActivity's lists need it; App does not call it (as in ContentJobsTest).
        RequestManager.getInstance().init(app);
        // FileProvider keeps the files root of the first test's app; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be made accessible and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Set again on every test because start() sets it only once and
        // failedDownloadHidesLoadingAndSharesAndRecordsNothing points it elsewhere.
        System.setProperty(EmojiIconCategory.EMOJI_URL_SETTING, ApiStandIn.url("emoji/"));
        // INSTANCE is shared by every test in the JVM, so it is released before each test.
        EmojiHistoryManager.INSTANCE.release();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Runs the lifecycle backwards in Android's order from the resumed state that setup()
            // left.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mainEntryOpensStickerTabsHistoryFirstThenEachCategory() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        main.get().findViewById(R.id.emoji_sending_entry).performClick();
        // The started intent is only queued by the shadow application and not launched, so the
        // test opens it itself through open.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EmojiSendingActivity.class.getName(), intent.getComponent().getClassName());

        EmojiSendingActivity activity = open(intent);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.emoji_view_pager);
        // Three pages are the history page plus the two categories the served list holds (the
        // count asserted in categoryListIsReadAgainOnlyAfterADay).
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.emoji_tab_bar)).getChildCount());
        assertTrue(page(activity, EmojiHistory.ID_EMOJI_HISTORY_CATEGORY) instanceof EmojiHistoryFragment);
        assertEquals("faces", page(activity, "faces").getArguments().getString(EmojiCategoryFragment.EXTRA_EMOJI_CATEGORY));
        assertEquals(3, grid(activity, "faces").getAdapter().getItemCount());

        ((ViewGroup) activity.findViewById(R.id.emoji_tab_bar)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        idle();
        assertEquals(2, grid(activity, "animals").getAdapter().getItemCount());
    }

    @Test
    public void tapSavesStickerOpensChooserWithContentUriAndRecordsIt() throws Exception {
        EmojiSendingActivity activity = open(null);
        // Item 0 of faces is the sticker the URI below names, faces_smile.jpg.
        tap(grid(activity, "faces"), 0);
        Intent send = waitForChooser();
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider.files", uri.getAuthority());
        assertEquals("/emoji_icon/faces_smile.jpg", uri.getPath());
        assertTrue(new File(app.getFilesDir(), "emoji_icon/faces_smile.jpg").length() > 0);
        // The loading dialog shown during the download must be dismissed once the chooser has
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("faces_smile.jpg"), history(activity));
    }

    @Test
    public void historyShowsNewestFirstAndSharingAgainMovesOlderStickerToFront() {
        EmojiSendingActivity activity = open(null);
        tap(grid(activity, "faces"), 0);
        waitForChooser();
        tap(grid(activity, "faces"), 1);
        waitForChooser();
        // Newest first: wink was shared second, so it comes before smile.
        assertEquals(Arrays.asList("faces_wink.jpg", "faces_smile.jpg"), history(activity));

        // Index 1 of the history is smile; sharing it again moves it to the front, and the history
        // still holds two entries with no duplicate.
        tap(grid(activity, EmojiHistory.ID_EMOJI_HISTORY_CATEGORY), 1);
        Intent send = waitForChooser();
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("faces_smile.jpg"));
        assertEquals(Arrays.asList("faces_smile.jpg", "faces_wink.jpg"), history(activity));
    }

    @Test
    public void failedDownloadHidesLoadingAndSharesAndRecordsNothing() {
        EmojiSendingActivity activity = open(null);
        // Changed only after open, so the grids still load from emoji/ while the sticker request
        // goes to missing/. ApiStandIn answers any path with no file under its files folder with a
        // 404.
        System.setProperty(EmojiIconCategory.EMOJI_URL_SETTING, ApiStandIn.url("missing/"));
        tap(grid(activity, "faces"), 0);
        // Must be taken right after the tap, while the loading dialog is still showing.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor("the download to fail", () -> !loading.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "emoji_icon/faces_smile.jpg").exists());
        assertEquals(new ArrayList<String>(), history(activity));
    }

    @Test
    public void gifIsSavedAsServedWhileStillImageBecomesJpegOnWhite() throws Exception {
        EmojiSendingActivity activity = open(null);
        tap(grid(activity, "faces"), 2);
        waitForChooser();
        // Relative to the working directory, the same folder ApiStandIn reads by default.
        byte[] served = Files.readAllBytes(new File("stubs/api/files/emoji/faces/laugh.gif").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(app.getFilesDir(), "emoji_icon/faces_laugh.gif").toPath()));

        tap(grid(activity, "faces"), 1);
        waitForChooser();
        File still = new File(app.getFilesDir(), "emoji_icon/faces_wink.jpg");
        byte[] jpeg = Files.readAllBytes(still.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the still sticker was re-encoded rather
        // than stored as served.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The round sticker's transparent corner is painted white.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int corner = bitmap.getPixel(0, 0);
        // A threshold of 240 per channel allows for JPEG compression error instead of demanding
        // exact white.
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 240 && Color.green(corner) > 240 && Color.blue(corner) > 240);

        // Index 0 is the still wink, shared last; index 1 is the GIF laugh, shared first.
        List<EmojiCategory.EmojiItem> items = EmojiHistoryManager.INSTANCE.getEmojiList(EmojiHistory.ID_EMOJI_HISTORY_CATEGORY);
        assertEquals(EmojiResType.IMAGE, ((EmojiHistory.EmojiIconHistory) items.get(0)).getEmojiType());
        assertEquals(EmojiResType.GIF, ((EmojiHistory.EmojiIconHistory) items.get(1)).getEmojiType());
    }

    @Test
    public void storedHistoryLoadsNewestFirstWithoutMissingFiles() throws Exception {
        // Only a, b and c get files on disk; gone.jpg is inserted without one so loading has to
        // leave it out.
        File dir = EmojiIconFiles.getEmojiIconDir(app);
        for (String name : new String[]{"a.jpg", "b.gif", "c.jpg"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        EmojiIconHistoryStore store = new EmojiIconHistoryStore(app);
        final List<Boolean> inserted = new ArrayList<>();
        EmojiIconHistoryStore.ResultCallback<Boolean> callback = new EmojiIconHistoryStore.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                inserted.add(ok);
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        };
        // Timestamps 1000, 3000, 2000 and 4000. Newest first this is gone (4000), b (3000), c
        // (2000), a (1000), and dropping gone leaves b, c, a as asserted below.
        store.insertEmojiIcon(new EmojiHistory.EmojiIconHistory(EmojiResType.IMAGE, "a.jpg", 1000), callback);
        store.insertEmojiIcon(new EmojiHistory.EmojiIconHistory(EmojiResType.GIF, "b.gif", 3000), callback);
        store.insertEmojiIcon(new EmojiHistory.EmojiIconHistory(EmojiResType.IMAGE, "c.jpg", 2000), callback);
        store.insertEmojiIcon(new EmojiHistory.EmojiIconHistory(EmojiResType.IMAGE, "gone.jpg", 4000), callback);
        // Inserts report through the callback asynchronously, so the test waits until all four
        // have answered.
        waitFor("the inserts", () -> inserted.size() == 4);
        assertEquals(Arrays.asList(true, true, true, true), inserted);

        final List<List<String>> updates = new ArrayList<>();
        EmojiHistoryManager.INSTANCE.addListener(new EmojiHistoryManager.EmojiHistoryListener() {
            @Override
            public void onEmojiHistoryUpdated(List<? extends EmojiCategory.EmojiItem> list) {
                updates.add(paths(list));
            }
        });
        // The first read returns nothing yet; the stored history arrives later, once, through the
        // listener.
        assertEquals(0, EmojiHistoryManager.INSTANCE.getEmojiList(EmojiHistory.ID_EMOJI_HISTORY_CATEGORY).size());
        waitFor("the history", () -> updates.size() == 1);
        assertEquals(Arrays.asList("b.gif", "c.jpg", "a.jpg"), updates.get(0));
        assertEquals(EmojiResType.GIF, ((EmojiHistory.EmojiIconHistory) EmojiHistoryManager.INSTANCE
                .getEmojiList(EmojiHistory.ID_EMOJI_HISTORY_CATEGORY).get(0)).getEmojiType());
    }

    @Test
    public void categoryListIsReadAgainOnlyAfterADay() {
        EmojiIconCategoryList list = EmojiHistoryManager.INSTANCE.getCategoryList(app);
        assertEquals(2, list.getEmojiIconCategoryList().size());
        long day = Duration.ofDays(1).toMillis();
        // One minute short of a day old: now - 86,400,000 + 60,000. The list is not overdue, and
        // getCategoryList leaves its timestamp as set.
        long youngerThanADay = System.currentTimeMillis() - day + 60000;
        list.setTimeStamp(youngerThanADay);
        assertFalse(list.isOverdue());
        assertEquals(youngerThanADay, EmojiHistoryManager.INSTANCE.getCategoryList(app).getTimeStamp());

        long now = System.currentTimeMillis();
        // One minute past a day old makes the list overdue. getCategoryList then reads it again
        // and stamps the same object with a time at or after now, so isOverdue turns false.
        list.setTimeStamp(now - day - 60000);
        assertTrue(list.isOverdue());
        assertTrue(EmojiHistoryManager.INSTANCE.getCategoryList(app).getTimeStamp() >= now);
        assertFalse(list.isOverdue());
        assertEquals(2, list.getEmojiIconCategoryList().size());
    }

    private EmojiSendingActivity open(Intent intent) {
        // intent is null in the tests that open the sticker screen directly instead of through
        // MainActivity.
        ActivityController<EmojiSendingActivity> controller = Robolectric.buildActivity(EmojiSendingActivity.class, intent).setup();
        controllers.add(controller);
        // Lets the pager attach its fragments before page() searches for them.
        idle();
        return controller.get();
    }

    private static AbstractEmojiFragment page(EmojiSendingActivity activity, String categoryId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the category id rather than the pager position, so it finds only pages
            // whose fragments are attached.
            if (fragment instanceof AbstractEmojiFragment && categoryId.equals(((AbstractEmojiFragment) fragment).getEmojiCategory())) {
                return (AbstractEmojiFragment) fragment;
            }
        }
        fail("no page " + categoryId);
        // Never reached, because fail throws.
        return null;
    }

    private static RecyclerView grid(EmojiSendingActivity activity, String categoryId) {
        // getView is non-null only once the fragment's view exists, which open's idle provides for
        // the attached pages.
        return (RecyclerView) page(activity, categoryId).getView().findViewById(R.id.emoji_list_recycler_view);
    }

    private static List<String> history(EmojiSendingActivity activity) {
        // Reads the history page's adapter rather than the manager, so it reflects what the screen
        // shows.
        AbstractEmojiFragment.EmojiListAdapter adapter = page(activity, EmojiHistory.ID_EMOJI_HISTORY_CATEGORY).getEmojiListAdapter();
        List<EmojiCategory.EmojiItem> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return paths(items);
    }

    private static List<String> paths(List<? extends EmojiCategory.EmojiItem> items) {
        List<String> paths = new ArrayList<>();
        for (EmojiCategory.EmojiItem item : items) {
            // Assumes every item is an EmojiIconHistory; any other item type throws
            // ClassCastException.
            paths.add(((EmojiHistory.EmojiIconHistory) item).getEmojiPath());
        }
        return paths;
    }

    private static void tap(final RecyclerView grid, final int position) {
        // A view holder exists only after the grid has bound that position, so the test waits for
        // it before clicking.
        waitFor("item " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The chooser started by a share; returns the send intent inside it. */
    private Intent waitForChooser() {
        final Intent[] started = new Intent[1];
        // Each getNextStartedActivity call pops the queue, so the popped intent is kept in an
        // array, since the lambda can't assign a local.
        waitFor("the chooser", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        return send;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 20 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // The condition is checked before each sleep, so the test fails on the 752nd false
            // check, after 751 sleeps of 20 ms, about 15 seconds.
            if (i > 750) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
            idle();
        }
    }
}
