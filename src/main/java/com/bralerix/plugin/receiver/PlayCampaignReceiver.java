/*
 * Handles the install referrer broadcast at most once per app data. It URL-decodes the "referrer"
 * extra and logs a theme_install event with it. It then parses the referrer into parameters,
 * reports the install channel and logs a Referrer event carrying the five utm_ fields. After that,
 * a worker thread stores utm_source and a done flag in preferences. Once the flag is set, every
 * later broadcast only logs a debug line.
 */
package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.Extras.ExtraBundle;
import com.ixvonix.lib.InstallChannelManager;
import com.ixvonix.lib.SilentLog;
import com.ixvonix.lib.UrlParamsParser;
import com.bralerix.plugin.manager.App;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class PlayCampaignReceiver extends BroadcastReceiver {
    private static final String TAG = "PlayCampaignReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        SilentLog.debug(TAG, String.valueOf(intent)); 
        SharedPreferences sp = AppPrefs.getPrefs(context);
        // The done flag uses TAG itself as its preference key. It stays false when the extra is
        // missing or decoding fails, so a later broadcast gets another try.
        if (sp.getBoolean(TAG, false)) {//只需统计一次
            SilentLog.debug(TAG, "refer was pushed!");
        } else {
            String refer = intent.getStringExtra("referrer");
            if(refer!=null){
                try {
                    // Decoding throws on a malformed percent sequence; such a referrer is
                    // dropped unreported, like one in an unknown encoding.
                    refer = URLDecoder.decode(refer, "UTF-8");
                    // An empty decoded referrer becomes the literal text "null", and that text
                    // goes into both events and the channel report.
                    if (TextUtils.isEmpty(refer)) {
                        refer = "null";
                    }
                    ExtraBundle b = new ExtraBundle();
                    b.putString("refer", refer);
                    b.putString("pkgName", context.getPackageName());
                    EventLogger.logEvent(context, "theme_install", "event", b);
                    // The parsed map may be null. In that case no Referrer event is logged and
                    // utm_source is saved as empty.
                    Map<String, String> refers = UrlParamsParser.parse(refer);
                    InstallChannelManager.getInstance().reportInstallChannel(refer, refers);
                    String referSource = null;
                    if (refers != null) {
                        referSource = refers.get("utm_source");
                        ExtraBundle extras = new ExtraBundle();
                        copyUtmParam(extras, refers, "utm_campaign");
                        copyUtmParam(extras, refers, "utm_source");
                        copyUtmParam(extras, refers, "utm_medium");
                        copyUtmParam(extras, refers, "utm_term");
                        copyUtmParam(extras, refers, "utm_content");
                        extras.putString("pkgName", context.getPackageName());
                        // utm_source sits where the theme_install call passes "event", and it is
                        // null when the referrer has no such parameter.
                        EventLogger.logEvent(context, "Referrer", referSource, extras);
                    }
                    // The value is copied into an effectively final local so the anonymous
                    // Runnable can capture it.
                    final String utmSource = referSource;
                    App.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            // commit writes synchronously on the worker thread. The flag is set
                            // only here, after both events have been logged.
                            sp.edit().putString("utm_source", TextUtils.isEmpty(utmSource) ? "" : utmSource).
                                    putBoolean(TAG, true).commit();
                        }
                    });
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

        }
    }



    /**
     * Copies one key from the parsed map into the bundle, putting null when the key is absent. Any
     * exception from the put is logged and swallowed, so the remaining utm_ fields are still
     * copied.
     */
    public void copyUtmParam(ExtraBundle extras, Map<String, String> refers, String param) {
        try {
            extras.putString(param, refers.get(param));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
