/*
 * Receives push messages as JSON, checks and stores them through the PushMsgData model, and later
 * shows them as system notifications. onAction is the entry point. "action_reg_msg" parses the
 * message, validates it with checkJsonStr and saves it, and shows it at once when its trigger
 * condition is 101. "action_check_saved_message" loads stored messages by trigger condition and
 * shows the first one that passes the time and network checks. Notification work runs on
 * BackgroundExecutor: notifyUser filters the app list, loads images with Glide into an
 * ImageBundle, then picks a NotificationHelper layout by message type and deletes the shown
 * message from the database.
 */
package com.elrotix.app.pushmsg;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ixvonix.lib.BackgroundExecutor;
import com.ixvonix.lib.NotificationHelper;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.AnalyticsTracker;
import com.bralerix.plugin.manager.App;
import com.elrotix.app.ElroTix;
import com.elrotix.app.model.PushMsgBody;
import com.elrotix.app.model.PushMsgContent;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.model.PushMsgNotification;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PushMsgManager {
    private static final String TAG = "PushMsgManager";
    /**
     * Set once the unlock receiver is registered, so ensureReceiver registers it at most once per
     * process; it is only set on Android O and later, and it is a plain static flag with no
     * locking.
     */
    private static boolean mIsReceiverInit = false;

    /**
     * Resource names tried in this order by getAlertIcon, inside each category of RES_CAT_LIST.
     */
    private static final String[] ICON_NAME_LIST = new String[] {
            "ic_notif",
            "ic_icon",
            "ic_launcher"
    };

    /**
     * Categories searched in this order, so a drawable resource wins over a mipmap with the same
     * name.
     */
    private static final String[] RES_CAT_LIST = new String[] {
            "drawable",
            "mipmap",
    };

    /**
     * Holds the images fetched for one notification. Each slot is a SoftReference, so a slot that
     * is set can still return null from get() if the bitmap was reclaimed before the notification
     * is built.
     */
    static class ImageBundle {
        public SoftReference<Bitmap> icon;
        public SoftReference<Bitmap> bigBitmap;
        public SoftReference<Bitmap> bitmap2;
        public SoftReference<Bitmap> bitmap3;
        public SoftReference<Bitmap> bitmap4;
        public SoftReference<Bitmap> bitmap5;

        private ImageBundle() {}

        /**
         * Clears and nulls every slot so the bundle no longer holds any bitmap.
         */
        public void clearBitmaps() {
            if (icon != null) {
                icon.clear();
                icon = null;
            }

            if (bigBitmap != null) {
                bigBitmap.clear();
                bigBitmap = null;
            }

            if (bitmap2 != null) {
                bitmap2.clear();
                bitmap2 = null;
            }

            if (bitmap3 != null) {
                bitmap3.clear();
                bitmap3 = null;
            }

            if (bitmap4 != null) {
                bitmap4.clear();
                bitmap4 = null;
            }

            if (bitmap5 != null) {
                bitmap5.clear();
                bitmap5 = null;
            }
        }
    }

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context) {
        // Only registers the unlock receiver, which happens on Android O and later; there is no
        // other setup.
        ensureReceiver(context);
    }

    /**
     * 动作
     * @param action
     * @param extra
     */
    public static void onAction(String action, Bundle extra) {
        // The receiver is also ensured here so that it gets registered even if init was never
        // called.
        Context context = getApplicationContext();
        ensureReceiver(context);

        if (TextUtils.equals("action_check_saved_message", action)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A missing key gives 0; a null extra throws inside run and is caught below.
                    int trigCondition = extra.getInt("trig_condition", 0);
                    try {
                        doCheckByTrigCondition(trigCondition);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });

        } else if (TextUtils.equals("action_reg_msg", action)) {
            // A null extra throws NullPointerException here, on the caller's thread, before
            // anything is queued.
            final String pushMsg = extra.getString("msg");
            if (null != pushMsg) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing, database writes and possible image loads all happen on the
                        // background thread.
                        registerMessage(context, pushMsg);
                    }
                });
            }
        }
    }

    /**
     * 存储推送消息
     *
     * @param context context
     * @param pushMsg 消息内容大概率是PushMsgBodyJson
     */
    private static void registerMessage(Context context, String pushMsg) {
        // Parses the JSON, validates it, reports the outcome to AnalyticsTracker, then saves the
        // message and may show it at once through checkExecute.
        PushMsgBody pushMsgBody;
        try {
            pushMsgBody = new Gson().fromJson(pushMsg, PushMsgBody.class);
            // checkJsonStr also deletes stored records for a type 4 message, so this call has side
            // effects even when the result is a rejection.
            Pair<Boolean, String> checkResult = checkJsonStr(pushMsgBody);
            if (checkResult.first) {
                //客户端统计
                Bundle params = new Bundle();
                if (pushMsgBody.getData() != null) {
                    params.putString("push_id", String.valueOf(pushMsgBody.getData().getPubId()));

                    if (pushMsgBody.getData().getContent() != null) {
                        List<PushMsgContentElroTixList> appList = pushMsgBody.getData().getContent().getElroTixList();
                        if (appList != null && appList.size() > 0 && appList.get(0) != null) {
                            // Only the first app's name is reported, and only when the list has a
                            // non-null first entry.
                            params.putString("name", appList.get(0).getApp_name());
                        }
                    }
                }

                // The receive event is sent before the message is saved, so a save failure still
                // counts as received and then also reports reg_msg_fail from the catch.
                AnalyticsTracker.track(context, "push", "receive", "tech", params);

                //存储DB
                PushMsgData pushMsgData = new PushMsgData(pushMsgBody.getData().getPubId(), pushMsgBody.getData().getMsgType(),
                        pushMsgBody.getData().getTrigCondition(), pushMsgBody.getData().getTrigConditionExtra(),
                        pushMsgBody.getData().getPreCondition(), pushMsgBody.getData().getStartTime(), pushMsgBody.getData().getEndTime(),
                        pushMsgBody.getData().getTrigDelay(), pushMsgBody.getData().getContent());

                // The record is saved before the immediate check, and a notification shown later
                // deletes it again through deleteAdInfoAfterShow.
                pushMsgData.save();

                //及时推送
                checkExecute(pushMsgData);

            } else {
                //客户端统计
                Bundle params = new Bundle();
                // pushMsgBody can be null here, because checkJsonStr reports "msg body null" for
                // that case instead of throwing.
                if (pushMsgBody != null && pushMsgBody.getData() != null) {
                    params.putString("push_id", String.valueOf(pushMsgBody.getData().getPubId()));
                    params.putString("reason", checkResult.second);
                }

                AnalyticsTracker.track(context, "push", "reg_msg_fail", "tech", params);
            }
        } catch (Exception e) {
            // Malformed JSON and database errors end here and are reported as reg_msg_fail with
            // the exception message.
            Bundle params = new Bundle();
            params.putString("exception", e.getMessage());
            AnalyticsTracker.track(context, "push", "reg_msg_fail", "tech", params);
            e.printStackTrace();
        }
    }

    /**
     * 发送通知前的条件检查
     *
     * @param pushMsgData pushMsgData
     * @return 是否通过检查
     */
    private static boolean checkBeforeExec(PushMsgData pushMsgData) {
        // Short-circuit order matters: checkPreCondition runs only inside the time window, and
        // checkStartEndTime may delete an expired record as a side effect.
        return checkStartEndTime(pushMsgData, pushMsgData.getStartTime(), pushMsgData.getEndTime())
                && checkPreCondition(getApplicationContext(), pushMsgData);
    }

    /**
     * 对条件检查后满足要求的规范处理
     *
     * @param trigCondition 触发条件
     */
    private static void doCheckByTrigCondition(int trigCondition) {
        //选择匹配条件的消息
        List<PushMsgData> pushMsgDataList = PushMsgData.find(PushMsgData.class, "TRIG_CONDITION = ?", String.valueOf(trigCondition));
        // No stored message has this trigger condition, so there is nothing to sort or show.
        if (0 == pushMsgDataList.size()) {
            return;
        }
        //排序后通知第一条满足条件的消息
        Collections.sort(pushMsgDataList);
        // Walks the list in the order set by PushMsgData's compareTo and stops at the first
        // message that passes checkBeforeExec and has type 1, 5, 6 or 7. A passing message of any
        // other type is skipped.
        for (PushMsgData pushMsgData: pushMsgDataList) {
            if (checkBeforeExec(pushMsgData)) {
                if (pushMsgData.getMsgType() == 5 || pushMsgData.getMsgType() == 6 || pushMsgData.getMsgType() == 7) {
                    // doNotify only queues work, so this method returns before the notification is
                    // shown.
                    doNotify(pushMsgData);
                    break;
                } else if (pushMsgData.getMsgType() == 1) {
                    doNotify(pushMsgData);
                    break;
                }
            }
        }
    }

    /**
     * The final checks run again inside the queued task. checkExecuteCondition can still drop the
     * message there, if its pubId equals the last one recorded or its time has run out.
     */
    private static void doNotify(@NonNull final PushMsgData pushMsgData) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (checkExecuteCondition(pushMsgData)){
                    notifyUser(pushMsgData.getPubId(), pushMsgData.getMsgType(),
                            pushMsgData.getContent(), "from_server");
                }
            }
        });
    }

    /**
     * 有服务器指定的注册的时机，那就要顺便检查是否到了发送的时机
     *
     * @param pushMsgData pushMsgData
     */
    private static void checkExecute(PushMsgData pushMsgData) {
        try {
            // Only trigger condition 101 is shown at registration; other messages wait until
            // doCheckByTrigCondition is called with their condition.
            if (pushMsgData != null && pushMsgData.getTrigCondition() == 101) {
                if (checkBeforeExec(pushMsgData)) {
                    //type 5、6、7 发及时推送
                    if (pushMsgData.getMsgType() == 5 || pushMsgData.getMsgType() == 6 || pushMsgData.getMsgType() == 7) {
                        doNotify(pushMsgData);

                    } else if (pushMsgData.getMsgType() == 1) {
                        //type 1 同样推送
                        doNotify(pushMsgData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns (true, "") when the message may be stored, else (false, reason), and the reason goes
     * to analytics. Checks run in order: body and data present, error code 0, type 4 removal,
     * content, notification, type 5 app list, duplicate pubId, non-zero trigger, type 6 and 7
     * limits, time, target type. Example: error code 0, type 1, content and notification set, new
     * pubId, trigger 7, future end, target type 1, result (true, "").
     */
    private static Pair<Boolean, String> checkJsonStr(PushMsgBody pushMsgBody) {
        Pair<Boolean, String> result;
        if (null != pushMsgBody && null != pushMsgBody.getData()) {
            if (pushMsgBody.getErrorCode() != 0) {
                result = new Pair<>(false, "error code not 0");
            } else if(pushMsgBody.getData().getMsgType() == 4) {
                // A type 4 message removes every stored record with the same pubId, with its sub
                // data, and is never stored itself.
                List<PushMsgData> deleteList= PushMsgData.find(
                        PushMsgData.class, "PUB_ID = ?", String.valueOf(pushMsgBody.getData().getPubId()));
                if (deleteList != null && deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        deleteList.get(i).deleteSubData();
                        deleteList.get(i).delete();
                    }
                }

                result = new Pair<>(false, "remove msg");

            } else if (null == pushMsgBody.getData().getContent()) {
                result = new Pair<>(false, "content msg null");
            } else if (null == pushMsgBody.getData().getContent().getPushMsgNotification()){
                result = new Pair<>(false, "notification null");
            } else if (pushMsgBody.getData().getMsgType() == 5
                    && pushMsgBody.getData().getContent().getElroTixList() == null) {
                //推荐app list为null (type==5的前提下)
                result = new Pair<>(false, "smart cross list null");
            } else {
                List<PushMsgData> duplicate = null;

                // A SQLiteException leaves duplicate null, so the message is then treated as new.
                try{
                    duplicate = PushMsgData.find(
                            PushMsgData.class, "PUB_ID = ?", String.valueOf(pushMsgBody.getData().getPubId()));
                }catch (SQLiteException e){
                    e.printStackTrace();
                }

                //重复数据忽略
                if (duplicate != null && duplicate.size() > 0) {
                    result = new Pair<>(false, "smart cross list duplicate");

                } else {
                    //TrigCondition为0时忽略
                    if (pushMsgBody.getData().getTrigCondition() == 0) {
                        // Trigger condition 0 is never stored, so no doCheckByTrigCondition call
                        // can select it.
                        result = new Pair<>(false, "TrigCondition zero");
                    } else {
                        switch (pushMsgBody.getData().getMsgType()) {
                            case 6:
                                // Type 6 needs pub_img_1, the image that notifyUserImmediately
                                // shows as the small banner.
                                if (TextUtils.isEmpty(pushMsgBody.getData().getContent().getPushMsgNotification().getPub_img_1())) {
                                    return new Pair<>(false, "no small banner");
                                }

                                // Types 6 and 7 are rejected below API 16 (JELLY_BEAN).
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    return new Pair<>(false, "build version low for small banner ");
                                }
                                break;
                            case 7:
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    return new Pair<>(false, "build version low for five image");
                                }

                                break;
                            default:
                                break;
                        }

                        long current = System.currentTimeMillis();
                        // Unlike checkStartEndTime, this path does not require the times to be
                        // positive.
                        long startTime = PushMsgUtil.getTime(pushMsgBody.getData().getStartTime());
                        long endTime = PushMsgUtil.getTime(pushMsgBody.getData().getEndTime());
                        // Rejected only when already ended or when end comes before start; a start
                        // in the future passes, and the message waits to be triggered.
                        if (current > endTime || endTime < startTime) {
                            result = new Pair<>(false, "time invalid");
                        } else {
                            // getTargetInfo() is not null-checked; a null throws and ends in
                            // registerMessage's catch as reg_msg_fail.
                            switch (pushMsgBody.getData().getContent().getPushMsgNotification().getTargetInfo().getTargetType()) {
                                case 1:
                                case 6:
                                case 7:
                                case 8:
                                case 25:
                                case 55:
                                case 56:
                                case 57:
                                case 58:
                                case 59:
                                case 60:
                                case 61:
                                    // Only the target types listed above are accepted; any other
                                    // value rejects the message.
                                    result = new Pair<>(true, "");
                                    break;
                                default:
                                    result = new Pair<>(false, "target type invalid");
                                    break;
                            }
                        }
                    }
                }
            }
        } else {
            result = new Pair<>(false, "msg body null");
        }
        return result;
    }

    /**
     * 在起始时间和截止时间内才做相应操作，在截止时间后直接从DB中删除数据
     *
     * @param pushMsgData pushMsgData
     * @param startTime startTime
     * @param endTime endTime
     * @return 是否在时间范围内
     */
    private static boolean checkStartEndTime(PushMsgData pushMsgData, String startTime, String endTime) {
        // True only when both times parse above 0 and the current time lies strictly between start
        // and end. Example: start 1000, end 5000, now 3000 gives true; now 6000 deletes the record
        // and gives false; start 0 gives false without deleting.
        boolean valid = false;
        //客户端增加一个时间判断，validtime小于当前时间戳或者validtime在starttime之前均不予处理：
        long current = System.currentTimeMillis();
        long start = PushMsgUtil.getTime(startTime);
        long end = PushMsgUtil.getTime(endTime);
        if (start > 0 && end > 0) {
            if (current > end || end < start) {
                // The expired record is removed from the database, but the caller still holds the
                // object and simply gets false.
                pushMsgData.delete();
            } else {
                if (start <= current && current > start && current < end) {
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * 前置条件，用以表示需要联网
     *
     * @param context context
     * @param pushMsgData pushMsgData
     * @return 是否达到条件
     */
    private static boolean checkPreCondition(Context context, PushMsgData pushMsgData) {
        // Returns true when there is no precondition or its network value is 0, and false only
        // when a stated network requirement is not met.
        boolean result = false;
        if (pushMsgData.getPreConditionFromDB() != null && pushMsgData.getPreConditionFromDB().getNetwork() != 0) {
            if(null == context) {
                return result;
            }

            //预定义可用的网络条件是0:无限制 1:只能Wi-Fi环境下 2:只能移动网络环境下，3只能联网
            int networkType = -1;
            boolean connected = false;

            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                // With no ConnectivityManager the requirement counts as met.
                return true;
            }

            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            // With no active network, connected stays false and networkType stays -1, no type.
            if (activeInfo != null) {
                connected = activeInfo.isConnected();
                networkType = activeInfo.getType();
            }

            // Example: network 1 while the active network is mobile gives TYPE_MOBILE, not
            // TYPE_WIFI, so false. A value outside 1 to 3 falls to default and passes.
            switch (pushMsgData.getPreConditionFromDB().getNetwork()) {
                case 1:
                    // Values 1 and 2 test only the network type, not whether it is connected.
                    if (networkType != ConnectivityManager.TYPE_WIFI) {
                        return result;
                    }
                    break;
                case 2:
                    if (networkType != ConnectivityManager.TYPE_MOBILE) {
                        return result;
                    }
                    break;
                case 3:
                    if (!connected) {
                        return result;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 直接取pushMsgContent内容进行推送
     *
     * @param pubId pubId
     * @param msgType msgType
     * @param pushMsgContent pushMsgContent
     * @param fromWhere 来源
     */
    public static void notifyUser(int pubId, int msgType,
                                  PushMsgContent pushMsgContent, String fromWhere) {
        // doNotify passes "from_server"; any other fromWhere shows the notification but sends no
        // notify event. downloadImgRes blocks on image loads, so this runs off the main thread, as
        // doNotify does.
        if (null == pushMsgContent) {
            return;
        }

        List<PushMsgContentElroTixList> elroTixList = null;
        try {
            // An exception from the getter is ignored and leaves the list null, which skips
            // filtering.
            elroTixList = pushMsgContent.getElroTixList();
        } catch (Exception ignored) {
        }

        //过滤无效或已安装的应用
        if (elroTixList != null) {
            // Entries are removed from the list returned by getElroTixList; the same
            // PushMsgContent is then serialized into the click intent.
            filterElroTixList(elroTixList);
        }

        ImageBundle imageBundle = new ImageBundle();

        // downloadImgRes reads the notification before its try block, so this relies on
        // checkJsonStr having rejected messages without a notification.
        downloadImgRes(getApplicationContext(), pushMsgContent.getPushMsgNotification(), imageBundle);
        notifyUserImmediately(getApplicationContext(), pubId, msgType, pushMsgContent, imageBundle, fromWhere);
    }

    /**
     * 顺延条件检查，在时间范围内会的都需要做一次检查
     *
     * @param pushMsgData pushMsgData
     * @return 是否可以推送
     */
    private static boolean checkExecuteCondition(PushMsgData pushMsgData) {
        try {
            // isDuplicateMessage runs first and records this pubId as the last one even when
            // isValidTime then fails.
            if (isDuplicateMessage(pushMsgData.getPubId()) || !isValidTime(pushMsgData)) {
                return false;
            }
        } catch (Exception e) {
            // If a check throws, the message is still treated as showable, because the method then
            // falls through to true.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * targetType 定义的推送信息展现逻辑
     *
     * @param context context
     * @param pushMsgContent pushMsgContent
     * @param imageBundle 图片bundle
     * @param fromWhere 来源
     */
    private static void notifyUserImmediately(Context context,
                                              int pubId, int msgType,
                                              PushMsgContent pushMsgContent,
                                              ImageBundle imageBundle,
                                              String fromWhere) {
        // Builds the click intent, fills in a fallback icon, then shows the layout chosen by
        // msgType; the stored message is deleted afterwards whether or not anything was shown.
        if (pushMsgContent == null || imageBundle == null) {
            return;
        }

        PushMsgNotification pushMsgNotification = pushMsgContent.getPushMsgNotification();

        if (pushMsgNotification == null) {
            return;
        }

        // A click goes to PushMsgService with action "action_notify_clicked", carrying the pubId,
        // the content as JSON, the source and the notification id.
        Intent intent = new Intent(context, PushMsgService.class);
        intent.setAction("action_notify_clicked");
        String json = new Gson().toJson(pushMsgContent);
        intent.putExtra("push_msg_id", pubId);
        intent.putExtra("push_msg_content", json);
        intent.putExtra("extra_from_where", fromWhere);
        intent.putExtra("NOTICE_ID", NotificationHelper.NOTIFICATION_ID);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same PendingIntent,
        // so the newest extras replace those of an earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        int defaultIcon = getAlertIcon(context);

        // When no icon was loaded, the app's alert icon is turned into a bitmap and used as the
        // large icon instead.
        if (imageBundle.icon == null) {
            Drawable drawable = ContextCompat.getDrawable(context, defaultIcon);

            if (drawable != null) {
                // A vector, shape or adaptive icon is drawn into a bitmap of its own.
                Bitmap iconBitmap;
                if (drawable instanceof BitmapDrawable) {
                    iconBitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Math.max(1, ...) is needed because a drawable with no intrinsic size reports
                    // -1, and createBitmap rejects sizes below 1.
                    iconBitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                            Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(iconBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }

                imageBundle.icon = new SoftReference<>(iconBitmap);
            }
        }

        // Both sound and vibration follow remindRing == 1; they are static fields on
        // NotificationHelper, so they are set again before each show call.
        NotificationHelper.soundEnabled = pushMsgNotification.getRemindRing() == 1;
        NotificationHelper.vibrateEnabled = pushMsgNotification.getRemindRing() == 1;

        // Type 6 needs bigBitmap. Type 7 needs icon, bigBitmap and bitmap2, while images 3 to 5
        // may be missing. Types 1 and 5 use the big picture layout, or the default one when no big
        // image loaded. Any other type shows nothing.
        switch (msgType) {
            case 6:
                if (imageBundle.bigBitmap != null) {
                    // bigBitmap.get() can be null if the SoftReference was cleared after loading.
                    NotificationHelper.showSmallBannerNotice(context, pendingIntent,
                            defaultIcon, imageBundle.bigBitmap.get());
                }
                break;

            case 7:
                if (imageBundle.icon != null && imageBundle.bigBitmap != null && imageBundle.bitmap2 != null) {
                    NotificationHelper.showFiveImageNotice(context, pendingIntent,
                            pushMsgNotification.getTitle(), defaultIcon, imageBundle.icon.get(),
                            imageBundle.bigBitmap.get(), imageBundle.bitmap2.get(),
                            imageBundle.bitmap3 == null ? null : imageBundle.bitmap3.get(),
                            imageBundle.bitmap4 == null ? null : imageBundle.bitmap4.get(),
                            imageBundle.bitmap5 == null ? null : imageBundle.bitmap5.get());
                }
                break;

            case 1:
            case 5:
                if (imageBundle.bigBitmap != null && imageBundle.icon != null) {
                    NotificationHelper.showBigPictureNotice(context, pendingIntent,
                            pushMsgNotification.getTitle(),
                            pushMsgNotification.getSubTitle(),
                            defaultIcon, imageBundle.bigBitmap.get(), imageBundle.icon.get());
                }

                // The two conditions exclude each other, so types 1 and 5 show at most one
                // notification; the icon is normally set by the fallback above.
                if (imageBundle.icon != null && imageBundle.bigBitmap == null) {
                    NotificationHelper.showDefaultNotice(context, pendingIntent,
                            pushMsgNotification.getTitle(),
                            pushMsgNotification.getSubTitle(),
                            imageBundle.icon.get(), defaultIcon);
                }

                break;
            default:
                break;
        }

        // Runs whether or not a notification was shown, so a message whose required images failed
        // to load is still removed.
        deleteAdInfoAfterShow(pubId);

        if (TextUtils.equals(fromWhere, "from_server")) {
            //客户端统计
            Bundle params = new Bundle();
            params.putString("push_id", String.valueOf(pubId));
            List<PushMsgContentElroTixList> appList = pushMsgContent.getElroTixList();

            if (appList != null && appList.size() > 0 && appList.get(0) != null) {
                params.putString("name", appList.get(0).getApp_name());
            }

            AnalyticsTracker.track(context, "push", "notify", "tech", params);
        }
    }

    /**
     * Uses the icon from AppConfig when it is non-zero. Otherwise it searches drawable, then
     * mipmap, for each name in ICON_NAME_LIST and falls back to the system alert icon. Example: no
     * ic_notif or ic_icon anywhere but a mipmap ic_launcher gives that mipmap id.
     */
    private static int getAlertIcon(Context context) {
        int configIcon = AppConfig.getInstance().getIcon();

        if (configIcon != 0) {
            return configIcon;
        }

        int icon = 0;

        // The bound 2 matches the length of RES_CAT_LIST.
        for (int i = 0; i < 2; i++) {
            String resCat = RES_CAT_LIST[i];

            for (String s : ICON_NAME_LIST) {
                icon = context.getResources().getIdentifier(s, resCat, context.getPackageName());

                if (icon != 0) {
                    break;
                }
            }

            if (icon != 0) {
                break;
            }
        }

        if (icon == 0) {
            icon = android.R.drawable.ic_dialog_alert;
        }

        return icon;
    }

    /**
     * Deletes every record with this pubId and its sub data. Then it deletes all stored
     * PushMsgContentElroTixList rows, not only this message's, but only when at least one record
     * matched.
     */
    private static void deleteAdInfoAfterShow(long pubId) {
        List<PushMsgData> list = PushMsgData.find(PushMsgData.class, "PUB_ID = ?", String.valueOf(pubId));
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).deleteSubData();
                list.get(i).delete();
            }

            List<PushMsgContentElroTixList> adList = PushMsgContentElroTixList.listAll(PushMsgContentElroTixList.class);

            if (null != adList && !adList.isEmpty()) {
                for (int i = 0, size = adList.size(); i < size; i++) {
                    adList.get(i).delete();
                }
            }
        }
    }

    /**
     * 过滤校验失败或已安装的应用
     * @param list
     */
    private static void filterElroTixList(List<PushMsgContentElroTixList> list) {
        // Removes entries in place: items that fail verification() or whose package is installed
        // are deleted from the database and from the list.
        Iterator<PushMsgContentElroTixList> iterator = list.iterator();

        while (iterator.hasNext()) {
            PushMsgContentElroTixList item = iterator.next();
            if (!item.verification()) {
                item.delete();
                iterator.remove();
                continue;
            }

            if (appInstalledOrNot(item.getPkgname())) {
                item.delete();
                iterator.remove();
            }
        }

        if (list.isEmpty()) {

        }
    }

    /**
     * 提前下载各种图片，如果准备发的是下载后立刻发
     * @param context
     * @param pushMsgNotification
     * @param imageBundle
     */
    private static void downloadImgRes(Context context, PushMsgNotification pushMsgNotification, ImageBundle imageBundle) {
        // Loads up to six images one after another at their original size, blocking on each. The
        // first failure ends the try, so images after it are skipped while those already loaded
        // stay in the bundle.
        String iconUrl = pushMsgNotification.getPub_icon();
        String bigImg = pushMsgNotification.getPub_img_1();
        String img2 = pushMsgNotification.getImg2();
        String img3 = pushMsgNotification.getImg3();
        String img4 = pushMsgNotification.getImg4();
        String img5 = pushMsgNotification.getImg5();

        try {
            if (!TextUtils.isEmpty(iconUrl)) {
                Bitmap bitmap = Glide.with(context)
                        .load(iconUrl)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (bitmap != null) {
                    imageBundle.icon = new SoftReference<>(bitmap);
                }
            }

            if (!TextUtils.isEmpty(bigImg)) {
                Bitmap bitmap = Glide.with(context)
                        .load(bigImg)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (bitmap != null) {
                    imageBundle.bigBitmap = new SoftReference<>(bitmap);
                }
            }

            if (!TextUtils.isEmpty(img2)) {
                Bitmap bitmap = Glide.with(context)
                        .load(img2)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (bitmap != null) {
                    imageBundle.bitmap2 = new SoftReference<>(bitmap);
                }
            }

            if (!TextUtils.isEmpty(img3)) {
                Bitmap bitmap = Glide.with(context)
                        .load(img3)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (bitmap != null) {
                    imageBundle.bitmap3 = new SoftReference<>(bitmap);
                }
            }

            if (!TextUtils.isEmpty(img4)) {
                Bitmap bitmap = Glide.with(context)
                        .load(img4)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (bitmap != null) {
                    imageBundle.bitmap4 = new SoftReference<>(bitmap);
                }
            }

            if (!TextUtils.isEmpty(img5)) {
                Bitmap bitmap = Glide.with(context)
                        .load(img5)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (bitmap != null) {
                    imageBundle.bitmap5 = new SoftReference<>(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the most recent id is remembered in shared prefs under "last_msg_id". Example: ids A,
     * B, A are all shown, because B replaces A; A twice in a row is caught.
     */
    private static boolean isDuplicateMessage(long id) {
        long lastId = ElroTix.getSharedPrefs().getLong("last_msg_id", 0L);
        if (id == lastId) {
            return true;
        } else {
            ElroTix.getSharedPrefs().putLong("last_msg_id", id);
            return false;
        }
    }

    /**
     * Accepts a start still in the future and deletes nothing, unlike checkStartEndTime.
     */
    private static boolean isValidTime(PushMsgData msg) {
        long current = System.currentTimeMillis();
        long start = PushMsgUtil.getTime(msg.getStartTime());
        long end = PushMsgUtil.getTime(msg.getEndTime());
        return !(current > end || end < start);
    }

    private static boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean installed;
        try {
            // Only NameNotFoundException counts as not installed; the returned info is not used.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {

            installed = false;
        }
        return installed;
    }

    /**
     * 检测保存的消息并推送
     */
    public synchronized static void onCheckSavedMessage() {
        // synchronized covers only building the bundle and queuing the work; the check itself runs
        // later on BackgroundExecutor.
        Bundle bundle = new Bundle();
        bundle.putInt("trig_condition", 7);
        PushMsgManager.onAction("action_check_saved_message", bundle);
    }

    private static void ensureReceiver(Context context) {
        // Below Android O, and with a null context, no receiver is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            if (!mIsReceiverInit) {
                mIsReceiverInit = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_USER_PRESENT);
                // The receiver is registered on whichever context arrives first, from init or from
                // onAction.
                context.registerReceiver(new ScreenBroadcastReceiver(), filter);
            }
        }
    }

    static class ScreenBroadcastReceiver extends BroadcastReceiver {
        private ScreenBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlocking the device runs a saved-message check with trigger condition 7.
                onCheckSavedMessage();
            }
        }
    }

    private static Context getApplicationContext() {
        // Every background path uses this context rather than the one passed to init or onAction.
        return App.getAppContext();
    }

}
