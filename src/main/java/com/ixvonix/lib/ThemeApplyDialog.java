/*
 * Shows a full-screen dialog with simulated progress while a theme is applied; the dialog cannot
 * be cancelled by the user. A main-looper handler ticks every 100 ms and derives progress from the
 * time since show, capped at 99. The bar therefore never completes on its own: the dialog ends
 * only through dismiss, or after the 15 s timeout with a failure toast. All state is static, so
 * show replaces any earlier dialog.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.bralerix.plugin.view.PreloadThemeProgressView;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class ThemeApplyDialog {

    public static final String WALLPAPER_RES_NAME = "pack_extra_res_wallpaper";
    public static final String LAUNCHER_RES_NAME = "main_launcher";
    
    // Nominal duration of the simulated progress, which is the time elapsed over it
    private static final long PROGRESS_DURATION = TimeUnit.SECONDS.toMillis(8);

    // Interval for progress updates
    private static final long TICK_INTERVAL = TimeUnit.MILLISECONDS.toMillis(100);

    // Total timeout for the dialog
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(15);
    
    private static Handler progressHandler;
    private static Dialog dialog;
    private static PreloadThemeProgressView progressView;
    private static TextView progressText;
    private static int progress = 0;
    private static long startTime;
    
    static {
        // Runs on the main looper so the views are updated on the UI thread; each tick reschedules
        // itself with what 0, which dismiss removes to stop the loop.
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Checked first on every tick; the timeout branch schedules no further tick.
                if (System.currentTimeMillis() - startTime > TIMEOUT) {
                    // Timeout - dismiss dialog and show error
                    if (progressText != null) {
                    	Context context = progressText.getContext();
                        if (context != null) {
                            Toast.makeText(context, "Fail to apply theme.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismiss();
                } else {
                    // Update progress
                    progress = (int) (100L * (System.currentTimeMillis() - startTime) / PROGRESS_DURATION);
                    
                    // Cap at 99%
                    if (progress >= 100) {
                        // Example: 4000 ms elapsed gives 100*4000/8000 = 50. From 8000 ms on the
                        // formula gives 100 or more, which is held at 99.
                        progress = 99;
                    }
                    
                    // dismiss clears these views, hence the null checks.
                    if (progressView != null) {
                        progressView.setProgress(progress);
                    }
                    if (progressText != null) {
                        progressText.setText(progress + "%");
                    }
                    
                    // Continue updating
                    progressHandler.sendEmptyMessageDelayed(0, TICK_INTERVAL);
                }
            }
        };
    }
    
    @SuppressWarnings("ConstantConditions")
    public static void show(Context context) {
        // Dismiss any existing dialog
        if (dialog != null) {
            // Also removes the old tick messages, so two update loops never run together.
            dismiss();
        }
        
        dialog = new Dialog(context, android.R.style.Theme_Light);
        
        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_applying_theme, null);
        
        // Use the wallpaper drawable as background, falling back to the launcher one
        int resourceId = getResourceId(context, WALLPAPER_RES_NAME);
        if (resourceId <= 0) {
        	resourceId = getResourceId(context, LAUNCHER_RES_NAME);
        }
        if (resourceId > 0) {
        	root.setBackgroundResource(resourceId);
        }
        
        // Set layout parameters
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        
        // Set theme icon
        ImageView themeIcon = (ImageView) root.findViewById(R.id.iv_theme_icon);
        themeIcon.setImageResource(R.drawable.ic_icon);
        
        // Get views
        progressView = (PreloadThemeProgressView) root.findViewById(R.id.preload_theme_progress_view);
        progressText = (TextView) root.findViewById(R.id.tv_loading_progress);
        
        // Reset state
        progress = 0;
        // Reset before the first tick is posted, since both the progress and the timeout are
        // measured from it.
        startTime = System.currentTimeMillis();
        
        // Start progress updates
        progressHandler.sendEmptyMessage(0);
        
        // Show dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static int getResourceId(Context context, String resName) {
    	// getIdentifier returns 0 when this package has no drawable of that name, which callers
    	// test with > 0.
    	return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }
    
    @SuppressWarnings("CatchMayIgnoreException")
    public static void dismiss() {
        // With no dialog showing, nothing happens, including the message cleanup.
        if (dialog != null) {
            try {
                // Exceptions are ignored so that the static fields are still cleared.
                dialog.dismiss();
            } catch (Exception e) {
            	
            }
            dialog = null;
            progressView = null;
            progressText = null;
            
            // Clear any pending messages
            progressHandler.removeMessages(0);
        }
    }
}
