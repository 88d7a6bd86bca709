/*
 * Builds, stores and shows theme push notifications and schedules later checks.
 * fetchRecommendations and fetchTitles each download a list into a static field. Whichever
 * finishes second sees both lists, merges them pairwise into PushItem objects, clears both fields
 * and saves the items as JSON in preferences. showPushNotification registers an item id with
 * IdlePushMsgManager and supplies the content from a callback. That callback picks the next
 * uninstalled theme in rotation and sets the next alarm. The shared pushItems list is guarded by
 * synchronizing on it, and the last push time and rotation index are kept in preferences.
 */
package com.ixvonix.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Title;
import com.obtetix.lib.kika.model.TitleList;
import com.obtetix.lib.kika.request.RequestManager;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.receiver.AlarmPushReceiver;
import com.bralerix.plugin.service.LocalPushSchedulerScheduler;
import com.bralerix.plugin.service.LocalPushService;
import com.elrotix.app.pushmsg.IdlePushMsgManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Response;

public class ThemePushManager {

    /**
     * Wall-clock millis of the last push that passed the interval check. A value of 0 means there
     * has been no push, so the next check passes and schedulePushJob uses the short 60 s latency.
     */
    public static final String PREF_LAST_PUSH_TIME = "last_push_time";

    public static final int PUSH_JOB_ID = 1;

    /**
     * Key of the extra that opens MainActivity from a push. Its value is the item key and the
     * package joined by ITEM_SEPARATOR.
     */
    public static final String ACTIVITY_EXTRA_KEY = "THEME_PKG_ITEM_KEY_TO_LAUNCH";

    public static final String ITEM_SEPARATOR = "#!#";

    private static final String TYPE_ONE = "1";
    private static final String TYPE_TWO = "2";

    private static final String TYPE_THREE = "3";
    private static final String TYPE_FOUR = "4";

    private static final String RECOMMEND_ID_DEFAULT = "ozfA2ZSe20";
    private static final String RECOMMEND_ID_ALT = "VXhbP-GrNM";

    private static final String EMPTY = "";

    /**
     * Index in pushItems of the last item shown, or -1 to start from the first item next time.
     */
    private static final String PREF_LAST_PUSH_INDEX = "last_push_idx";
    private static final String PREF_PUSH_DATA = "push_data";

    /**
     * Results of the two fetches, held until both are present. buildPushItems then sets both back
     * to null, so each pair of fetches builds the items once.
     */
    private static List<Recommend> recommendList;
    private static List<Title> titleList;
    private static final String DEFAULT_LANGUAGE = "en";

    private static ThemePushManager instance = null;
    /**
     * In-memory copy of the built items. buildPushItems fills it, and nextPushItem reloads it from
     * PREF_PUSH_DATA when it is empty. It is locked on itself while it is built, read and saved.
     */
    private static final List<PushItem> pushItems = new ArrayList<>(0);

    /**
     * 任务需要运行的最小延时
     */
    public static final long MIN_LATENCY_MILLIS = TimeUnit.SECONDS.toMillis(60);

    /** 触发推送的最小时间间隔 */
    public static final long INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(12);

    /**
     * Creates the single instance on first use. The method is synchronized so that concurrent
     * first calls create only one instance.
     */
    @NonNull
    public static synchronized ThemePushManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ThemePushManager(context);
        }
        return instance;
    }

    /**
     * Empties the item cache when the instance is first created. Items are reloaded from
     * preferences when needed.
     */
    private ThemePushManager(@NonNull Context context) {
        pushItems.clear();
    }

    /** 满足了触发推送的时间间隔时展示推送 */
    public void showPushIfDue(@NonNull Context context) {
        showPushNotification(context, false);
    }

    /**
     * forceShow skips only the 12-hour interval test, not the leader check. The time is saved
     * before content is requested, so a push that turns out empty still starts a new interval.
     * Example: if the last push was at 08:00, a call at 19:00 returns without showing and a call
     * at 20:01 goes ahead.
     */
    public void showPushNotification(@NonNull Context context, boolean forceShow) {
        // Returns before recording a push time, so an app that does not lead the group does not
        // consume the interval.
        if (!(GroupManager.getInstance().getGroup("launcher_theme").isLeader())) {
            return;
        }
        long curTimeMills = System.currentTimeMillis();
        long lastPushTime = AppPrefs.getLong(context, PREF_LAST_PUSH_TIME, 0L);
        //确保上一次的推送时间戳发生变化，防止重复推送
        if (forceShow || lastPushTime <= 0 || curTimeMills - lastPushTime > INTERVAL_MILLIS) {
            // The cast to int keeps the low 32 bits of the time. The callback compares ids with
            // this value and gives an empty item for any other id.
            final int itemId = (int) curTimeMills;
            //存下每次推送的时间
            AppPrefs.setLong(context, PREF_LAST_PUSH_TIME, curTimeMills);
            IdlePushMsgManager.init();
            IdlePushMsgManager.setGetItemCallback(new IdlePushMsgManager.OnGetItemListener() {
                @Override
                public IdlePushMsgManager.ItemData onGetItem(int id) {
                    PushItem item;
                    if (id == itemId) {
                        item = nextPushItem();
                    } else {
                        item = emptyPushItem();
                    }
                    // Only items with a title log a show event, with the theme package added when
                    // it is known.
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        Extras.ExtraBundle extraBundle = new Extras.ExtraBundle();
                        String pkg = item.getPkgName();
                        if (!TextUtils.isEmpty(pkg)) {
                            extraBundle.putString("theme_name", pkg);
                        }
                        EventLogger.logEvent(App.getAppContext(),
                            "push_notification", "show", extraBundle);
                    }
                    IdlePushMsgManager.ItemData itemData = new IdlePushMsgManager.ItemData(
                        item.getTitle(), item.getSubTitle(), item.getIcon(),
                        item.getBanner());
                    itemData.activityToLaunch = MainActivity.class.getName();
                    itemData.activityIntentExtraKey = ThemePushManager.ACTIVITY_EXTRA_KEY;
                    // String concatenation turns null parts into the text null, so an empty item
                    // gives null#!#null.
                    itemData.activityIntentExtraValue = item.getKey()
                        + ThemePushManager.ITEM_SEPARATOR
                        + item.getPkgName();
                    //设置下次闹钟
                    scheduleAlarm(context);
                    // scheduleAlarm has just run, so every content request sets the next daily
                    // alarm.
                    return itemData;
                }
            });
            // Registers the id that the callback treats as this push, then update and check let
            // the manager request content.
            IdlePushMsgManager.addItem(itemId, 0);
            IdlePushMsgManager.update();
            IdlePushMsgManager.check();
        }
    }

    /**
     * Picks the next item in rotation. It starts just after the saved index, scans forward to the
     * end of the list and takes the first entry whose package is set, is not this app and is not
     * installed. The scan does not wrap around. If nothing qualifies, the index resets to -1 and
     * an empty item is returned, so the next call starts at 0. Example: with four items and saved
     * index 1, if item 2 is installed and item 3 qualifies, item 3 is returned and 3 is saved.
     */
    @NonNull
    private static PushItem nextPushItem() {
        PushItem pushItem;
        Context context = App.getAppContext();
        if (context == null) {
            pushItem = emptyPushItem();
        } else {
            String myPkgName = context.getPackageName();
            int lastIndex = AppPrefs.getInteger(context, PREF_LAST_PUSH_INDEX, -1);
            int nextIndex = lastIndex + 1;
            synchronized (pushItems) {
                // Refills from the saved JSON only when the cache is empty, for example after the
                // process restarts. An empty or failed load leaves the cache empty, which gives
                // the empty item.
                if (pushItems.size() == 0) {
                    List<PushItem> items = loadPushItems();
                    if (items != null && items.size() > 0) {
                        pushItems.clear();
                        pushItems.addAll(items);
                    }
                }
                int size = pushItems.size();
                // Covers the first push (saved -1 gives 0) and a saved index past the end of a
                // list that has since shrunk.
                if (nextIndex < 0 || nextIndex >= size) {
                    nextIndex = 0;
                }

                pushItem = null;
                // 跳过本应用及已安装的主题
                for (int i = nextIndex; i < size; i++) {
                    pushItem = pushItems.get(i);
                    if (pushItem != null) {
                        String pushItemPkg = pushItem.getPkgName();
                        // 优先选择未安装的
                        if (!TextUtils.isEmpty(pushItemPkg)
                            && !TextUtils.equals(pushItemPkg, myPkgName)
                            && !PackageUtils.isPackageInstalled(context, pushItemPkg)) {
                            nextIndex = i;
                            break;
                        }
                    }
                    // Reached for null and skipped entries, so pushItem is non-null after the loop
                    // only when the break was taken.
                    pushItem = null;
                }
            }
            if (pushItem == null) {
                AppPrefs.setInteger(context, PREF_LAST_PUSH_INDEX, -1);
                pushItem = emptyPushItem();
            } else {
                AppPrefs.setInteger(context, PREF_LAST_PUSH_INDEX, nextIndex);
            }
        }
        return pushItem;
    }

    /**
     * All fields are null, so no event is logged and the notification data carries null text.
     */
    @NonNull
    private static PushItem emptyPushItem() {
        return new PushItem(null, null, null, null, null, null);
    }

    /**
     * Serializes the whole cache while holding its lock, so the JSON matches what nextPushItem
     * later reads back.
     */
    private void savePushItems() {
        synchronized (pushItems) {
            Gson gson = new Gson();
            String json = gson.toJson(pushItems);
            AppPrefs.setString(App.getAppContext(), PREF_PUSH_DATA, json);
        }
    }

    /**
     * Returns null when nothing is saved or the JSON cannot be decoded. Callers treat null like an
     * empty list.
     */
    @Nullable
    private static List<PushItem> loadPushItems() {
        List<PushItem> items = null;
        String json = AppPrefs.getString(App.getAppContext(), PREF_PUSH_DATA, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                items = gson.fromJson(json, new TypeToken<List<PushItem>>() {
                }.getType());
            } catch (Exception ignored) {
                // ignore decode exception
            }
        }
        return items;
    }

    /**
     * 从服务器获取主题描述信息
     */
    public void fetchRecommendations() {
        // Chooses the recommendation id by pack type. On success it stores the list and builds the
        // items if the titles are already present. The error overrides only pass through to the
        // base callback.
        String id;
        if (LauncherIntents.isPackType()) {
            id = RECOMMEND_ID_ALT;
        } else {
            id = RECOMMEND_ID_DEFAULT;
        }
        RecommendService.getInstance().fetchRecommend(id, new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response,
                                  ResultData<RecommendList> resultData) {
                if (resultData != null && resultData.data != null) {
                    // A success response without data leaves the earlier list in place.
                    recommendList = resultData.data.recommendList;
                    if (recommendList != null && titleList != null) {
                        buildPushItems(recommendList, titleList);
                    }
                }
            }

            @Override
            public void onClientError(Response<ResultData<RecommendList>> response,
                                      RequestManager.Error error, String errorMsg) {
                super.onClientError(response, error, errorMsg);
            }

            @Override
            public void onServerError(Response<ResultData<RecommendList>> response,
                                      String errorMsg) {
                super.onServerError(response, errorMsg);
            }

            @Override
            public void onIoFailure(IOException e) {
                super.onIoFailure(e);
            }

            private void handleError(String errorMsg) {
                // do nothing
            }
        }, TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * Requests titles of type 2 in pack mode and type 1 otherwise. On success it stores the list
     * and builds the items if the recommendations are already present.
     */
    public void fetchTitles() {
        String theme = EMPTY;
        if (LauncherIntents.isPackType()) {
            theme = TYPE_TWO;
        } else {
            theme = TYPE_ONE;
        }
        RequestManager.getInstance().getKikaApi().fetchItemTitle(theme).enqueue(new RequestManager.ApiCallback<ResultData<TitleList>>() {
            @Override
            public void onSuccess(@Nullable Response<ResultData<TitleList>> response, @Nullable ResultData<TitleList> resultData) {
                if (resultData != null && resultData.data != null) {
                    titleList = resultData.data.titleList;
                    if (recommendList != null && titleList != null) {
                        buildPushItems(recommendList, titleList);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Pairs recommendation i with title i mod titleList.size(), so titles repeat; for example 5
     * recommendations and 2 titles use titles 0,1,0,1,0. An empty title list builds the items
     * without titles.
     */
    private void buildPushItems(@NonNull List<Recommend> recommendList, @NonNull List<Title> titleList) {
        Context context = App.getAppContext();
        Resources resources = context.getResources();
        // The device language code, such as en or de, selects the title text in titleToPushItem.
        String lang = resources.getConfiguration().locale.getLanguage();

        synchronized (pushItems) {
            // Replaces the previous items. An entry is null when its recommendation is null and
            // the title list is empty, and nextPushItem skips such entries.
            pushItems.clear();
            for (int i = 0; i < recommendList.size(); i++) {
                Recommend recommend = recommendList.get(i);
                Title title = titleList.isEmpty() ? null : titleList.get(i % titleList.size());
                PushItem pushItemRecommend = recommendToPushItem(recommend);
                PushItem pushItemTitle = titleToPushItem(title, lang);
                PushItem pushItem = mergePushItems(pushItemRecommend, pushItemTitle);
                pushItems.add(pushItem);
            }
        }

        //清空缓存数据
        ThemePushManager.recommendList = null;
        // The items are saved after the lists are cleared, so a later start of the app can reuse
        // them without fetching again.
        ThemePushManager.titleList = null;
        savePushItems();
    }

    /**
     * Carries the key, banner, icon and package. The title and subtitle are empty here and so
     * stored as null, which lets mergePushItems take them from the title item.
     */
    @Nullable
    private PushItem recommendToPushItem(@Nullable Recommend recommend) {
        PushItem item;
        if (recommend == null) {
            item = null;
        } else {
            String banner = recommend.pushBanner;
            String icon = recommend.pushIcon;
            item = new PushItem(EMPTY, EMPTY, recommend.key, banner, icon, recommend.pkgName);
        }
        return item;
    }

    /**
     * Returns null for a null object, an empty or missing key, or a read error.
     */
    @Nullable
    private String getJsonString(@Nullable JSONObject jsonObject,
                                 @Nullable String key) {
        String str = null;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                if (jsonObject.has(key)) {
                    str = jsonObject.getString(key);
                }
            } catch (Exception ignored) {
                // ignore
            }
        }
        return str;
    }

    /**
     * The title and subtitle are JSON objects keyed by language code. The device language is tried
     * first, then en. Example: {"en":"Hi","de":"Hallo"} gives Hallo for de and Hi for fr. Text
     * that is not valid JSON leaves the field empty, which PushItem stores as null.
     */
    @Nullable
    private PushItem titleToPushItem(@Nullable Title title, @NonNull String lang) {
        PushItem item;
        if (title == null) {
            item = null;
        } else {
            String curTitle = EMPTY;
            String subTitle = EMPTY;

            try {
                JSONObject jsonObject = new JSONObject(title.title);
                curTitle = getJsonString(jsonObject, lang);
                curTitle = TextUtils.isEmpty(curTitle) ?
                    getJsonString(jsonObject, DEFAULT_LANGUAGE) : curTitle;
            } catch (Exception ignored) {
                // ignored
            }

            try {
                JSONObject jsonObject = new JSONObject(title.subTitle);
                subTitle = getJsonString(jsonObject, lang);
                subTitle = TextUtils.isEmpty(subTitle) ?
                    getJsonString(jsonObject, DEFAULT_LANGUAGE) : subTitle;
            } catch (Exception ignored) {
                // ignored
            }
            item = new PushItem(curTitle, subTitle, EMPTY, EMPTY, EMPTY, EMPTY);
        }
        return item;
    }

    /** 合并两个数据 */
    @Nullable
    private PushItem mergePushItems(@Nullable PushItem item, @Nullable PushItem titleItem) {
        // Takes each field from the recommendation item when it is non-empty, otherwise from the
        // title item. In practice the title and subtitle come from the title item and the other
        // fields from the recommendation. If either item is null the other is returned unchanged,
        // so two nulls give null.
        PushItem pushItem;
        if (item == null) {
            pushItem = titleItem;
        } else {
            String title;
            String subTitle;
            String key;
            String banner;
            String icon;
            String pkg;
            if (titleItem == null) {
                pushItem = item;
            } else {
                title = TextUtils.isEmpty(item.getTitle()) ?
                    titleItem.getTitle() : item.getTitle();
                subTitle = TextUtils.isEmpty(item.getSubTitle()) ?
                    titleItem.getSubTitle() : item.getSubTitle();
                key = TextUtils.isEmpty(item.getKey()) ?
                    titleItem.getKey() : item.getKey();
                banner = TextUtils.isEmpty(item.getBanner()) ?
                    titleItem.getBanner() : item.getBanner();
                icon = TextUtils.isEmpty(item.getIcon()) ?
                    titleItem.getIcon() : item.getIcon();
                pkg = TextUtils.isEmpty(item.getPkgName()) ?
                    titleItem.getPkgName() : item.getPkgName();
                pushItem = new PushItem(title, subTitle, key, banner, icon, pkg);
            }
        }
        return pushItem;
    }

    /** 提交推送任务 */
    public void schedulePushJob(@NonNull Context context) {
        // On Android 7.0 and up, schedules a persisted job whose minimum latency equals its
        // deadline: 60 s if no push has been recorded, otherwise 12 hours. Scheduling with
        // PUSH_JOB_ID again replaces any pending job with that id. Older versions start
        // LocalPushService at once instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                long minLatency;
                long lastPush = AppPrefs.getLong(context, PREF_LAST_PUSH_TIME, 0L);
                if (lastPush == 0) {
                    minLatency = MIN_LATENCY_MILLIS;
                } else {
                    minLatency = INTERVAL_MILLIS;
                }
                jobScheduler.schedule(new JobInfo.Builder(
                        PUSH_JOB_ID,
                        new ComponentName(context, LocalPushSchedulerScheduler.class)
                )
                        .setMinimumLatency(minLatency)
                        .setOverrideDeadline(minLatency)
                        .setPersisted(true)
                        .setBackoffCriteria(30000, JobInfo.BACKOFF_POLICY_LINEAR)
                        .build()
                );
            }
        } else {
            Intent intent = new Intent(context, LocalPushService.class);
            context.startService(intent);
        }
    }

    /**
     * 设置下一次闹钟的触发时间<br/>
     * 若当前时间点在当天10:30之前，则设置为当天10:30，否则设置为次日10:30
     */
    public void scheduleAlarm(@NonNull Context context) {
        // A fixed request code and the same intent give the same PendingIntent on every call, so
        // the new alarm replaces the one set before rather than adding another.
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // 获取下一次闹钟设定时间
            Calendar calendar = nextAlarmTime(Calendar.getInstance());

            Intent intent = new Intent(context, AlarmPushReceiver.class);
            int requestCode = 5566;
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

            // 注册闹钟
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 在Android 6.0及以上，使用setExactAndAllowWhileIdle()，运行在低电耗模式
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), alarmIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 在Android 4.4～Android 5.1，使用setExact()，可以准时运行
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            } else {
                // 在4.4之前，使用set()
                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            }
        }
    }

    /** 获取下一次闹钟设定时间 */
    private Calendar nextAlarmTime(Calendar currentTime) {
        // Any time before 10:30 today gives 10:30 today. From 10:30 on, the time is also past
        // 10:00, so the result is 10:30 tomorrow. Example: 09:15 gives 10:30 the same day, and
        // 14:00 gives 10:30 the next day. Seconds are set to zero, while milliseconds keep the
        // current value.
        Calendar calendarNext1030 = Calendar.getInstance();
        calendarNext1030.set(Calendar.HOUR_OF_DAY, 10);
        calendarNext1030.set(Calendar.MINUTE, 30);
        calendarNext1030.set(Calendar.SECOND, 0);

        // 如果当前时间点已超过当天上午10:30，则与当天上午10:00比较
        if (currentTime.getTimeInMillis() >= calendarNext1030.getTimeInMillis()) {
            calendarNext1030 = Calendar.getInstance();
            calendarNext1030.set(Calendar.HOUR_OF_DAY, 10);
            calendarNext1030.set(Calendar.MINUTE, 00);
            calendarNext1030.set(Calendar.SECOND, 0);
            // 如果当前时间点，已超过当天上午10：00，则设置为次日上午10:30
            if (currentTime.getTimeInMillis() >= calendarNext1030.getTimeInMillis()) {
                calendarNext1030 = Calendar.getInstance();
                calendarNext1030.set(Calendar.HOUR_OF_DAY, 10);
                calendarNext1030.set(Calendar.MINUTE, 30);
                calendarNext1030.set(Calendar.SECOND, 0);
                // offset 1 day
                calendarNext1030.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return calendarNext1030;
    }
}
