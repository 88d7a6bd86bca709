/*
 * Decides whether a guide dialog may be shown, shows it, and acts on the button the user picks.
 * tryShow checks the API level, a per-session count, an in-memory daily count, a one-day wait
 * after "not now" kept in shared preferences, and whether the given package is installed. The
 * dialog reports back through the four listener methods. Its dismissal starts a ten-second
 * countdown whose end lets the session count return to zero. "OK" opens either a theme screen or
 * another app and then finishes the host activity.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.bralerix.plugin.manager.App;

public class BackDialogController implements GuideKeyboardDialog.GuideDialogListener {

    private CountDownTimer cooldownTimer;
    /**
     * Set only through markDialogActive and cleared by reset; showing or dismissing the dialog
     * does not change it.
     */
    private boolean dialogActive;
    /**
     * Shows since the countdown last finished; tryShow needs it at zero, so one show blocks the
     * next until the dialog is dismissed and ten seconds pass.
     */
    private int sessionShowCount;
    /**
     * Counted in memory from construction or reset(); with MAX_SHOWS at 2, a third show is refused
     * until reset() runs.
     */
    private int dailyShowCount = 0;

    private static final int TIMER_INTERVAL_MS = 10 * 1000;
    private static final int MAX_SHOWS = 2;
    private static final String KEY_NO_THANK_TIME = "shared_preference_key_no_thank_time";

    private GuideKeyboardDialog dialog;
    private SharedPreferences prefs;
    private Activity activity;

    public BackDialogController(@NonNull Activity activity) {

        // The timer must exist before tryShow can run, since the older-API branch starts it
        // directly.
        ensureTimer();

        prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        this.activity = activity;
    }

    private void releaseResources() { }

    @Override
    public void onShown() {

        EventLogger.logEvent(App.getAppContext(), "back_dialog_show");
    }

    @Override
    public void onOk() {

        EventLogger.logEvent(App.getAppContext(), "back_dialog_ok");

        // Launcher or wallpaper builds open an explicit theme screen; any other build opens a
        // launchable app instead.
        if (LauncherIntents.isLauncherType() || LauncherIntents.isWallpaperType()) {

            openLauncherTheme();
        } else {

            openHiLocker();
        }

        // Runs after the launch attempt whether or not it succeeded, because both launch helpers
        // catch their own exceptions.
        if (activity != null) {

            activity.finish();
        }
    }

    @Override
    public void onNotNow() {

        EventLogger.logEvent(App.getAppContext(), "back_dialog_not");

        dialog.dismiss();
        // The stored time makes isCooldownOver false for the next 24 hours, so tryShow refuses
        // during that period.
        saveNoThankTime();
    }

    @Override
    public void onDelete() {

        EventLogger.logEvent(App.getAppContext(), "back_dialog_close");

        // Closing stores no time, so only the session and daily counts gate the next show.
        dialog.dismiss();
    }

    /**
     * Check whether the dialog could be shown, if so, show the dialog
     *
     * @return true if the dialog is successfully shown, false otherwise
     */
    public boolean tryShow(String packageName) {

        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            // The in-memory counts are checked first, so the preference read and the package
            // lookup run only when both counts allow a show.
            if (sessionShowCount == 0
                    && dailyShowCount < MAX_SHOWS
                    && isCooldownOver()
                    && PackageUtils.isPackageInstalled(App.getAppContext(),  packageName)) {

                result = showDialog();

                // Counts grow only when the dialog reports that it was shown, so a failed show
                // leaves the next attempt open.
                if (result) {
                    sessionShowCount++;
                    dailyShowCount++;
                }
            }
        } else {

            // Below API 18 no dialog is shown: the countdown starts and true is returned as if it
            // had been.
            cooldownTimer.start();
            result = true;
        }

        return result;
    }

    private void ensureTimer() {

        if (cooldownTimer == null) {

            // Total time and tick interval are both ten seconds, so onTick does nothing and only
            // onFinish matters.
            cooldownTimer = new CountDownTimer(TIMER_INTERVAL_MS, TIMER_INTERVAL_MS) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    sessionShowCount = 0;
                }
            };
        }
    }

    /**
     * Try show the dialog
     *
     * @return true if successfully shown, false otherwise
     */
    public boolean showDialog() {

        if (dialog == null) {
            // Built once and reused for later shows, with this controller receiving the button
            // callbacks.
            dialog = new GuideKeyboardDialog(this);
        }

        return dialog.show(
                activity,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // Whatever closes the dialog starts the ten-second countdown that clears
                        // sessionShowCount.
                        if (cooldownTimer != null) {

                            cooldownTimer.start();
                        }
                    }
                });
    }

    public boolean isDialogActive() {
        return dialogActive;
    }

    public void reset() {

        dialogActive = false;
        dailyShowCount = 0;
        sessionShowCount = 0;

        // Calls the finish callback directly; a countdown already running is not cancelled and
        // will call it again when it ends.
        cooldownTimer.onFinish();
    }

    public void markDialogActive() {

        dialogActive = true;
    }

    /**
     * Check whether user has waited for a day after last No thanks
     *
     * @return true - cold-down is over (user can show the dialog if the conditions met, false otherwise
     */
    private boolean isCooldownOver() {

        // 24*60*60*1000 is 86,400,000 ms, which fits in an int, so the product does not overflow
        // before it is widened to long.
        final long ONE_DAY = 24 * 60 * 60 * 1000;

        // Default 0 means no "not now" was ever saved, and any current time minus 0 passes the
        // check. If the user declined at T and the check runs at T plus 23 hours, 23 h is less
        // than 24 h, so the result is false.
        long noThankLastTime = prefs.getLong(KEY_NO_THANK_TIME, 0);

        return System.currentTimeMillis() - noThankLastTime >= ONE_DAY;
    }

    /**
     * Save last No Thanks time to preferences
     */
    private void saveNoThankTime() {

        prefs.edit().putLong(KEY_NO_THANK_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * Open the locker app
     */
    private void openHiLocker() {

        launchPackage("com.hilocker");
    }

    /**
     * Open the ThemeCenterActivity
     */
    private void openLauncherTheme() {

        try {
            Intent intent = new Intent();
            intent.setClassName(LauncherIntents.getThemePackage(), "com.android.launcher3.themes.ThemeCenterActivity");
            // The launch goes through App.getAppContext() rather than the held activity. Android
            // requires NEW_TASK when an activity is started from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            App.getAppContext().startActivity(intent);

            // Logged only if startActivity returns; a thrown exception skips straight to the
            // catch.
            EventLogger.logEvent(App.getAppContext(), "more_click", "item_more_open_app");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void launchPackage(@NonNull String pkgName) {

        try {
            PackageManager pm = App.getAppContext().getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launch activity;
            // setFlags then throws, and the catch prints the exception.
            Intent intent = pm.getLaunchIntentForPackage("com.hilocker");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            App.getAppContext().startActivity(intent);

            EventLogger.logEvent(App.getAppContext(), "more_click", "item_more_open_app");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
