/*
 * A base activity that ties three resources to its lifetime: Retrofit calls registered through
 * addCall, a single dialog shown at a time, and a main-looper Handler for delayed tasks. onDestroy
 * dismisses the dialog, cancels the tracked calls, drops the list and clears pending tasks before
 * calling super. It also forwards memory-trim levels to Glide, suppresses transition animations
 * when AdStyle disables them, and opens URLs through a VIEW intent.
 */
package com.obtetix.lib.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.AdStyle;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseActivity extends AppCompatActivity {
    private List<Call> calls;
    private Handler handler;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creating the list before super.onCreate makes addCall usable for anything that
        // super.onCreate triggers.
        calls = new ArrayList<>();
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Any failure in Glide's trim is logged instead of crashing the activity.
            Glide.get(this).trimMemory(level);
        } catch (Throwable throwable) {
            Logger.logError(throwable, false);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        dismissDialog();
        cancelCalls(calls);
        calls.clear();
        // After this point calls is null, so addCall must not be used.
        calls = null;
        // Tasks still pending would run against the destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public boolean isDetailDownloadEnabled(String key) {
        return Preferences.getBoolean(this, key, "DetailDownload");
    }

    /**
     * Walks the list from the end, skips null entries, and cancels only calls that have executed
     * and are not already canceled; calls that never executed are left as they are.
     */
    protected void cancelCalls(List<Call> calls) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call call = calls.get(i);
            if (call == null) {
                continue;
            }
            if (call.isExecuted()) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }

    // No-op by default; subclasses may override.
    public void showToast(CharSequence message) {

    }

    // No-op by default; subclasses may override.
    public void showToast(@StringRes int messageId) {

    }

    /**
     * Only one dialog is kept; any previous one is dismissed first.
     */
    public void showDialog(@NonNull Dialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Passing 0, 0 turns the enter and exit animations off entirely.
        if (AdStyle.isTransitionAnimationEnabled()) {
            super.overridePendingTransition(enterAnim, exitAnim);
        } else {
            super.overridePendingTransition(0, 0);
        }
    }

    protected void addCall(Call call) {
        calls.add(call);
    }

    /**
     * Returns false on any exception, for example when no activity can handle the URL.
     */
    public boolean openUrl(String url) {
        boolean isOpened = false;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            isOpened = true;
        } catch (Exception e) {
        }
        return isOpened;
    }

    @Nullable
    public View getRootContentView() {
        final View decorView = getWindow().getDecorView();
        // Returns the decor view's first child, or null when the decor view is null or has no
        // children.
        return decorView == null ? null : ((ViewGroup) decorView).getChildCount() == 0 ? null : ((ViewGroup) decorView).getChildAt(0);
    }


    public void postDelayedTask(Runnable runnable, long milliseconds) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, milliseconds);
    }

    public void removeTask(Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
