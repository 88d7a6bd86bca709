/*
 * Loads push-message definitions stored as JSON asset files and registers each one with
 * PushMsgManager, but only while a shared-preference flag is unset. For each file whose "data"
 * object has both the start-hour and duration-hour fields, init replaces those two fields with a
 * pubId and absolute startTime and endTime values computed from the current time. It then sends
 * the whole JSON text under the key "msg" to PushMsgManager.onAction. Files that are empty, fail
 * to parse or lack the fields are skipped silently. The flag is set even if the asset listing
 * fails; only a null context leaves it unset.
 */
package com.elrotix.app.pushmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrotix.app.ElroTix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class FixedPushMsgManager {

    private final static String TAG = "FixedPushMsgManager";

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

    static {
        // Dates parsed by getNotifyMilli are read in the device's default time zone as of class
        // load.
        FORMAT.setTimeZone(TimeZone.getDefault());
    }

    private final static String DEFAULT_SETUP_START_HOUR = "defaultSetupStartHour";

    private final static String DEFAULT_SETUP_DURATION_HOUR = "defaultSetupDurationHour";

    private final static String PREF_DPM_LOADED = "pref_dpm_loaded";
    private final static String TWELVE_THIRTY = " 12:30:00";
    private final static String EIGHTEEN_THIRTY = " 18:30:00";
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    public static void init(Context context, String msgPath) {
        if (isLoaded()) {
            return;
        }
        if (context == null) {
            return;
        }
        ArrayList<String> filePathList = new ArrayList<>();
        if (PushMsgUtil.listAssetFiles(context.getAssets(), msgPath, filePathList)) {
            // Current time in seconds as an int; adding the file index gives each file in one run
            // its own pubId, e.g. 1000, 1001. Skipped files still use up their index.
            int curValue = (int) (System.currentTimeMillis() / 1000);

            for (int i = 0; i < filePathList.size(); i++) {
                String fileString = PushMsgUtil.readJsonStringFromFile(context.getAssets(), filePathList.get(i));
                if (!TextUtils.isEmpty(fileString)) {
                    try {
                        JSONObject topObject = new JSONObject(fileString);
                        if (!topObject.has("data")) {
                            continue;
                        }
                        JSONObject dataObject = topObject.getJSONObject("data");
                        if (!dataObject.has(DEFAULT_SETUP_START_HOUR)||!dataObject.has(DEFAULT_SETUP_DURATION_HOUR)){
                            continue;
                        }
                        dataObject.put("pubId", curValue + i);
                        // remove both reads the field and drops it from the JSON that gets
                        // registered. Each value must be a numeric JSON string; a number or
                        // non-numeric text throws, and the catch below skips that file.
                        int defaultSetupStartHour = Integer.valueOf((String)dataObject.remove(DEFAULT_SETUP_START_HOUR));
                        int defaultSetupDurationHour = Integer.valueOf((String)dataObject.remove(DEFAULT_SETUP_DURATION_HOUR));
                        long currentTimeMillis = System.currentTimeMillis();
                        // The int hours multiply a long constant, so the product is computed as a
                        // long, e.g. start 2 and duration 48 give a window from now+2h to now+50h.
                        long startTime = currentTimeMillis + defaultSetupStartHour * ONE_HOUR;
                        dataObject.put("startTime", PushMsgUtil.getTimeString(startTime));
                        dataObject.put("endTime", PushMsgUtil.getTimeString(startTime+defaultSetupDurationHour*ONE_HOUR));
                        registerMsg(topObject);
                    } catch (Exception e) {
                    }
                }
            }
        }
        setLoaded();
    }


    private static void registerMsg(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", jsonObject.toString());
        PushMsgManager.onAction("action_reg_msg", bundle);
    }

    private static void setLoaded() {
        ElroTix.getSharedPrefs().putBoolean(PREF_DPM_LOADED, true);
    }

    private static boolean isLoaded() {
        return ElroTix.getSharedPrefs().getBoolean(PREF_DPM_LOADED, false);
    }

    /**
     * Picks the next notification slot at 12:30 or 18:30 for a day in MM/dd/yyyy form. For
     * example, a sendTime of 14:00 gives 18:30 the same day, 19:00 gives 12:30 the next day, and
     * exactly 12:30 is not after midTime, so it gives 12:30 itself.
     */
    private long getNotifyMilli(String day, long sendTime) throws ParseException {
        Date dMid = FORMAT.parse(day + TWELVE_THIRTY);
        Date dNight = FORMAT.parse(day + EIGHTEEN_THIRTY);
        long midTime = dMid.getTime();
        long nightTime = dNight.getTime();
        if (sendTime > nightTime) {
            return midTime + ONE_DAY;
        } else if (sendTime > midTime) {
            return nightTime;
        }
        return midTime;
    }
}
