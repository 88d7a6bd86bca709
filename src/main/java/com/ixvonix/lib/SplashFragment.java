/*
 * Shows a splash screen with a spinning, frame-swapped icon and a filling progress bar while a
 * splash native ad loads, then opens the main or theme store activity. onViewCreated chooses
 * timing by network state. It then either launches at once, hands the ad to AdManager's skip path,
 * or starts a NativeAdChain whose ready callback launches the next screen. One Handler drives
 * three runnables: icon frames, progress ticks and a timeout that launches regardless of the ad. A
 * close-system-dialogs broadcast finishes the activity and blocks any later launch.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.bralerix.plugin.manager.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashFragment extends Fragment {

private static final int ICON_FRAME_DELAY_MS = 600;
/**
 * Tick delay when online: 100 ticks at 70 ms fill the bar in 7000 ms, matching LOAD_TIMEOUT_MS.
 */
private static final int PROGRESS_DELAY_FAST_MS = 70;
/**
 * Tick delay when offline: 100 ticks at 30 ms fill the bar in 3000 ms, matching
 * FALLBACK_TIMEOUT_MS.
 */
private static final int PROGRESS_DELAY_SLOW_MS = 30;
private static final int LOAD_TIMEOUT_MS = 7_000;
private static final int FALLBACK_TIMEOUT_MS = 3_000;
private static final int MAX_PROGRESS = 100;
    /**
     * Random value in 20..54 at which the status text switches to its second message; it is
     * static, so it is fixed once per process.
     */
    private static final int statusTextStep2 = new Random().nextInt(35) + 20;
    /**
     * Random value in 55..79, always above step 2, so the two messages appear in order.
     */
    private static final int statusTextStep3 = new Random().nextInt(25) + 55;
private ValueAnimator rotationAnimator;
private ImageView loadingIcon;
private int[] emojiFrames = new int[]{R.drawable.locker_loading_emoji_1, R.drawable.locker_loading_emoji_2};

private int progress = 0;
private NativeAdChain adLoader;
private Handler handler = new Handler();
private Runnable iconRunnable = new Runnable() {
@Override
public void run() {
nextIconFrame();
}
};
private Runnable progressRunnable = new Runnable() {
@Override
public void run() {
advanceProgress();
}
};
/**
 * Launches with showLoadingReminder true, which adds skip_splash to the outgoing intent.
 */
protected Runnable timeoutRunnable = new Runnable() {
@Override
public void run() {
navigateToMain(true);
}
};
/**
 * Sets closedBySystemDialog before finishing, so any later launchMain call returns without
 * starting an activity.
 */
private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
@Override
public void onReceive(Context context, Intent intent) {
if (intent != null) {
if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
closedBySystemDialog = true;
getActivity().finish();
}
}
}
};
/**
 * Set in onViewCreated: 7000 when online, 4000 when an ad was already loaded, 3000 when offline.
 */
private int splashTimeoutMs;
private int progressDelayMs;
private AdLoadedReceiver adLoadedReceiver;
private ImageView logoView;
private ImageView backgroundView;
private TextView statusText;
private ProgressBar progressBar;
private int emojiIndex = 0;
private LocalBroadcastManager localBroadcastManager;
private boolean closedBySystemDialog;
private List<ExtraEntry> extras = new ArrayList<>();
/**
 * Holds the resume timestamp, then onPause overwrites it with the elapsed milliseconds.
 */
private long startTime = 0;

/**
 * Entries are copied into the launch intent in the order added; a repeated key ends with the last
 * value, since putExtra overwrites.
 */
public void addExtra(@NonNull final String key, @Nullable final String value) {
extras.add(new ExtraEntry(key, value));
}

public static SplashFragment newInstance() {
return new SplashFragment();
}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
View view = inflater.inflate(R.layout.fragment_splash, container, false);

logoView = (ImageView) view.findViewById(R.id.iv_keyboard_logo);
loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);
statusText = (TextView) view.findViewById(R.id.tv_status);
progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
loadLogo();
startIconRotation();
setupPlaceholder();

localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
return view;
}

private void setupPlaceholder() {
}

@Override
public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
super.onViewCreated(view, savedInstanceState);
// Registered before any launch path can run, so a close broadcast is caught from the start.
registerCloseReceiver();
if (NetworkUtil.isConnected(getContext())) {
progressDelayMs = PROGRESS_DELAY_FAST_MS;
splashTimeoutMs = LOAD_TIMEOUT_MS;
// Returns before the scheduling at the end of this method, so no icon, progress or timeout
// runnable is posted on this path.
if (AdManager.getInstance().shouldSkipSplash()) {
cancelSplashCallbacks();
unregisterAdReceiver();
navigateToMain(false);
return;
}
boolean adLoaded = AdManager.getInstance().isLoaded();
if (!adLoaded) {
// Missing arguments give an empty string, which matches neither source below.
final String fromDest = getArguments() == null ? "" : getArguments().getString("from");
if ("shortcut".equals(fromDest) || "tool_notification".equals(fromDest)) {
// Only the failure callback launches here; otherwise the timeout scheduled below does.
AdManager.getInstance().skipSplashAd(getActivity(), new SkipCallback() {
    @Override
    public void onFailed() {
        navigateToMain(false);
    }
});
} else {
AdManager.getInstance().markLoading();
adLoader = new NativeAdChain(App.splashAdUnitIds);
adLoader.setListener(new NativeAdChain.NativeAdChainListener() {
    @Override
    public void onAdReady(Object ad, String unitId) {
        AdManager.adState = AdManager.AdState.LOADED;
        // Passing unitId makes launchMain add it as the adId extra.
        launchMain(false, unitId);
    }
    @Override
    public void onAdFailed(String result) {
        // Only records the state; the pending timeout still opens the next screen.
        AdManager.adState = AdManager.AdState.FAILED;
    }
});
adLoader.loadAds();
}
} else {
// The timeout was set to 7000 above, so an ad already loaded gives 7000 - 3000 = 4000 ms.
splashTimeoutMs -= FALLBACK_TIMEOUT_MS;
}
} else {
progressDelayMs = PROGRESS_DELAY_SLOW_MS;
splashTimeoutMs = FALLBACK_TIMEOUT_MS;
Toast.makeText(getContext(), R.string.out_of_network, Toast.LENGTH_SHORT).show();
}
scheduleIconFrame();
scheduleProgress();
scheduleTimeout();
}

@Override
public void onDestroyView() {
super.onDestroyView();
unregisterAdReceiver();
unregisterCloseReceiver();
cancelSplashCallbacks();
if (adLoader != null) {
adLoader.reset();
}
}

private void loadLogo() {
Glide.with(this).load(R.drawable.splash_main_icon).dontAnimate().into(logoView);
}

private void startIconRotation() {
// Spins around the Y axis at 1200 ms per turn, repeating until cancelSplashCallbacks cancels it.
rotationAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotationY", 0f, 360f).setDuration(1200);
rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
rotationAnimator.start();
}

private void scheduleIconFrame() {
// Removing before posting keeps at most one pending copy of the runnable.
handler.removeCallbacks(iconRunnable);
handler.postDelayed(iconRunnable, ICON_FRAME_DELAY_MS);
}

private void scheduleProgress() {
handler.removeCallbacks(progressRunnable);
handler.postDelayed(progressRunnable, progressDelayMs);
}

private void scheduleTimeout() {
handler.removeCallbacks(timeoutRunnable);
handler.postDelayed(timeoutRunnable, splashTimeoutMs);
}

private void nextIconFrame() {
// With two frames the index alternates 1, 0, 1, so the first tick shows the second frame.
emojiIndex = (emojiIndex + 1) % emojiFrames.length;
loadingIcon.setImageResource(emojiFrames[emojiIndex]);
scheduleIconFrame();
}

private void advanceProgress() {
// Returning without rescheduling ends the tick chain at 100.
if (progress >= MAX_PROGRESS) {
return;
}
progress++;
progressBar.setProgress(progress);
if (progress == statusTextStep2) {
statusText.setText(R.string.check_progress_2);
} else if (progress == statusTextStep3) {
statusText.setText(R.string.check_progress_3);
}
scheduleProgress();
}

private void openMain() {
navigateToMain(false);
}

private void navigateToMain(boolean showLoadingReminder) {
launchMain(showLoadingReminder, "");
}

/**
 * Picks the target from the host activity type and forwards data and showAlert only when all three
 * source extras exist, replacing openType with a fixed value. It then adds the ad id, origin,
 * flags and custom extras, starts the target and finishes the host.
 */
private void launchMain(boolean showLoadingReminder, String adId) {
if (closedBySystemDialog) {
return;
}
// unregisterCloseReceiver nulls the field, so later calls from here or onDestroyView do nothing.
unregisterCloseReceiver();
Activity activity = getActivity();
if (activity == null) {
return;
}
Intent intent = activity instanceof ThemeStoreActivity
? new Intent(activity, ThemeStoreActivity.class)
: new Intent(activity, MainActivity.class);
Intent fromIntent = activity.getIntent();
if (fromIntent.hasExtra("data") && fromIntent.hasExtra("openType") && fromIntent.hasExtra("showAlert")) {
intent.putExtra("data", fromIntent.getStringExtra("data"));
intent.putExtra("openType", "ElroTix");
intent.putExtra("showAlert", fromIntent.getBooleanExtra("showAlert", true));
}
if (showLoadingReminder) {
intent.putExtra("skip_splash", true);
}
if (!TextUtils.isEmpty(adId)) {
intent.putExtra("adId", adId);
}
// Forwards null when the arguments exist but carry no "from" key.
intent.putExtra("from", getArguments() != null ? getArguments().getString("from") : "");
intent.putExtra("from_splash", true);
intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
for (ExtraEntry entry : extras) {
if (entry != null) {
intent.putExtra(entry.key, entry.value);
}
}
startActivity(intent);
activity.finish();
}

/**
 * Exceptions are swallowed, and the field stays set if unregistering throws.
 */
private void unregisterAdReceiver() {
if (adLoadedReceiver != null) {
try {
localBroadcastManager.unregisterReceiver(adLoadedReceiver);
adLoadedReceiver = null;
} catch (Exception e) {
}
}
}

private void unregisterCloseReceiver() {
if (closeDialogReceiver != null) {
try {
getContext().unregisterReceiver(closeDialogReceiver);
closeDialogReceiver = null;
} catch (Exception e) {
}
}
}

private void registerCloseReceiver() {
if (closeDialogReceiver == null) {
return;
}
IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
getContext().registerReceiver(closeDialogReceiver, filter);
}

/**
 * Nulls the runnables after removing them, stops the Y rotation and clears any view animation on
 * the icon.
 */
private void cancelSplashCallbacks() {
handler.removeCallbacks(iconRunnable);
handler.removeCallbacks(progressRunnable);
handler.removeCallbacks(timeoutRunnable);
iconRunnable = null;
progressRunnable = null;
timeoutRunnable = null;
rotationAnimator.cancel();
loadingIcon.clearAnimation();
}

@Override
public void onResume() {
super.onResume();
startTime = System.currentTimeMillis();
Extras.ExtraBundle builder = new Extras.ExtraBundle();
if (LauncherIntents.isLauncherType() || LauncherIntents.isWallpaperType()) {
// Logs whether the theme package is installed as the string "true" or "false".
builder.putString("launcher_install", Boolean.toString(PackageUtils.isPackageInstalled(getContext(), LauncherIntents.getThemePackage())));
}
EventLogger.logEvent(getContext(), "APPLICATION", "START", "ENTER", builder);
}

@Override
public void onPause() {
super.onPause();
// Example: resumed at 1000 and paused at 3500 stores and logs 2500.
startTime = System.currentTimeMillis() - startTime;
if (LauncherIntents.isLauncherType() || LauncherIntents.isWallpaperType()) {
Extras.ExtraBundle builder = new Extras.ExtraBundle();
builder.putString("LOADING_TIME", Long.toString(startTime));
EventLogger.logEvent(getContext(), "LOADING_AD_PAGE", "OPENING_AD", "LOADING_TIME", builder);
}
}

/**
 * On "ad_loaded" it stops all splash callbacks and opens the main screen; "ad_failed_to_load" and
 * any other action are ignored.
 */
class AdLoadedReceiver extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {
switch (intent.getAction()) {
case "ad_loaded":
cancelSplashCallbacks();
openMain();
break;
case "ad_failed_to_load":
default:
break;
}
}
}

/**
 * Key and value pair that addExtra stores and launchMain copies into the intent.
 */
class ExtraEntry {
@NonNull
private String key;
@Nullable
private String value;

ExtraEntry(@NonNull final String key, @Nullable final String value) {
this.key = key;
this.value = value;
}
}
}
