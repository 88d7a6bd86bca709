/*
 * Decides whether to open the theme-applied screen. It allows at most two openings per reset and
 * skips the second one if it comes within 2 seconds of the recorded show time.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.bralerix.plugin.activity.ThemeAppliedActivity;

import java.util.concurrent.TimeUnit;

public class ThemeAppliedController {

    /** 触发弹窗的最小时间间隔 */
    private static final long MIN_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(2);

    private static ThemeAppliedController instance = new ThemeAppliedController();

    public static ThemeAppliedController getInstance() {
        return instance;
    }

    private int shownCount;

    private long lastShownTime;

    private ThemeAppliedController() {
    }

    /**
     * Clears only the count. lastShownTime keeps its value.
     */
    public void reset() {
        this.shownCount = 0;
    }

    //记录主题弹窗显示的时间
    public void recordShowTime() {
        this.lastShownTime = System.currentTimeMillis();
    }

    /**
     * Example: the first call opens the screen (count goes from 0 to 1). A second call 1 s after
     * recordShowTime finishes the activity, while one made 3 s after opens the screen again (count
     * 2). Every later call finishes the activity until reset. The show time is set only by
     * recordShowTime, never here.
     */
    public boolean showThemeApplied(Activity activity) {
        //应用成功界面最多展示2次，间隔在2s之内，则仅展示一次
        if (shownCount < 2 &&
            (shownCount != 1 || (System.currentTimeMillis() - lastShownTime > MIN_INTERVAL_MILLIS))) {
            shownCount++;
            activity.startActivity(ThemeAppliedActivity.createIntent(activity, false));
        } else {
            activity.finish();
        }
        return true;
    }
}
