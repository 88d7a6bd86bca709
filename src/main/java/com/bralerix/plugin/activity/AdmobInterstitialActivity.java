/*
 * Shows one cached native ad full screen, then closes itself when the user backs out, taps the
 * cancel view or leaves the screen. onCreate reads an ad id from the launching intent and takes
 * that ad from the AdManager cache. When an ad is found, it inflates the outer layout, binds the
 * ad into its container, rescales margins from a 1080x1920 design size, and prepares a bounce
 * animation for the call-to-action button. onResume finishes the activity when there is no ad;
 * otherwise it starts refreshTask, which replays the bounce every 1500 ms until onPause removes
 * it. finish destroys the ad, but only once its view has been inflated.
 */
package com.bralerix.plugin.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.NativeAdHelper;

public class AdmobInterstitialActivity extends Activity {
    /**
     * Intent extra that carries the int id of the cached native ad to show.
     */
    public static final String EXTRA_NATIVE_AD_ID_KEY = "EXTRA_KEY_NATIVE_AD_ID";
    private ImageView cancelView;
    private NativeAd nativeAd;
    private MediaView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private ViewGroup adContainer;
    private TextView bodyView;
    private TextView callToActionView;
    private LinearLayout starRatingView;
    protected LinearLayout adBodyView;

    /**
     * -1 means no id has been read yet.
     */
    private int adId = -1;
    /**
     * Set by createNativeAdView; finish destroys the ad only while this is true.
     */
    private boolean inflated;
    protected ViewGroup contentView;
    private ValueAnimator animator;

    private DisplayMetrics displayMetrics;

    /**
     * The target is captured here, so this must run after createNativeAdView has assigned
     * callToActionView. A repeat count of 2 with REVERSE gives three 300 ms passes (down 16 px,
     * back up, down again), 900 ms in all.
     */
    public void setupAnimator() {
        animator = ObjectAnimator.ofFloat(callToActionView, 
                View.TRANSLATION_Y, 0f, 16f);
        animator.setDuration(300L);
        animator.setRepeatCount(2);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    /**
     * Nulling the reference turns startAnimator and refreshTask into no-ops.
     */
    public void cancelAnimator() {
        if(animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public void startAnimator() {
        if(animator != null && callToActionView != null) {
            animator.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(getActionBar() != null) {
            getActionBar().hide();
        }
        nativeAd = null;

        final Intent i = getIntent();
        if (i != null) {
            final Bundle extras = i.getExtras();
            if (extras != null) {
                // Bundle.getInt returns 0 when the key is absent, and 0 passes the check below.
                adId = extras.getInt(EXTRA_NATIVE_AD_ID_KEY);
                if (adId >= 0) {
                    AdManager adManager = AdManager.getInstance();
                    // Only a cached ad is used; otherwise nativeAd stays null and onResume
                    // finishes the activity.
                    if (adManager.hasCachedNativeAd(adId)) {
                        nativeAd = adManager.takeCachedNativeAd(adId);
                    } else {
                        nativeAd = null;
                    }
                }
            }
        }

        // The layout is built only when there is an ad, so without one no content view is set.
        if (nativeAd != null) {
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            contentView = (ViewGroup) View.inflate(getBaseContext(), getAdLayoutResId(), null);
            adContainer = (ViewGroup) contentView.findViewById(R.id.ad_container);

            View nativeAdView = createNativeAdView();

            // Index 0 makes the ad view the first child, so the container's other children draw
            // above it.
            adContainer.addView(nativeAdView, 0);

            setContentView(contentView);

            // Needs displayMetrics and the views found by createNativeAdView, which is why it runs
            // after both are set.
            relayoutViews();

            setupAnimator();
        }

        // findViewById returns null when no content view was set, hence the null check.
        cancelView = (ImageView) findViewById(R.id.nativeAdCancel);
        if(cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    public void onResume() {  // After a pause OR at startup
        super.onResume();
        if(nativeAd == null) {
            finish();
        } else {
            if(callToActionView != null) {
                // Removing before posting keeps repeated resumes from queuing a second refresh
                // loop.
                callToActionView.removeCallbacks(refreshTask);
                callToActionView.post(refreshTask);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(callToActionView != null) {
            callToActionView.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The guard and the resets below keep a second finish call, such as onBackPressed followed
        // by onStop, from destroying the ad again.
        if(inflated && nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            }
            nativeAd = null;
            mediaView = null;
            inflated = false;
        }
        setResult(Activity.RESULT_OK);
    }

    /**
     * Inflates the ad layout with the activity context, stores the child views that relayoutViews
     * and the animator use, and returns whatever NativeAdHelper.bindNativeAd produces for the
     * bound ad.
     */
    public View createNativeAdView() {
        ViewGroup nativeAdView = (ViewGroup) View.inflate(this, getNativeAdLayoutResId(), null);
        mediaView = (MediaView) nativeAdView.findViewById(R.id.nativeAdMedia);
        iconView = (ImageView) nativeAdView.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) nativeAdView.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) nativeAdView.findViewById(R.id.nativeAdBody);
        callToActionView = (Button) nativeAdView.findViewById(R.id.nativeAdCallToAction);
        adBodyView = (LinearLayout) nativeAdView.findViewById(R.id.nativeAdBodyView);
        starRatingView = (LinearLayout) nativeAdView.findViewById(R.id.nativeAdStarRating);

        inflated = true;
        Log.e("Facebook", "inflate");
        contentView.removeView(nativeAdView);
        return NativeAdHelper.bindNativeAd(getBaseContext(), nativeAd, nativeAdView);
    }

    /**
     * The casts assume adBodyView sits in a FrameLayout and the other views in LinearLayouts. On a
     * 720x1280 screen, the body margins become 36 px at the sides and 72 px at the top and bottom.
     */
    public void relayoutViews() {
        FrameLayout.LayoutParams bodyParam = (FrameLayout.LayoutParams) adBodyView.getLayoutParams();
        bodyParam.setMargins(scaleWidth(54), scaleHeight(108), scaleWidth(54), scaleHeight(108));
        adBodyView.setLayoutParams(bodyParam);

        iconView.setMaxHeight(scaleHeight(192));
        iconView.setMaxWidth(scaleHeight(192));

        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParam.bottomMargin = scaleHeight(48);
        titleParam.topMargin = scaleHeight(60);
        titleView.setLayoutParams(titleParam);

        LinearLayout.LayoutParams starParam = (LinearLayout.LayoutParams) starRatingView.getLayoutParams();
        starParam.setMargins(0, 0, 0, scaleHeight(48));
        starRatingView.setLayoutParams(starParam);

        LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) callToActionView.getLayoutParams();
        buttonParam.leftMargin = buttonParam.rightMargin = scaleWidth(30);
        buttonParam.topMargin = scaleHeight(168);
        buttonParam.bottomMargin = scaleHeight(108);
        callToActionView.setLayoutParams(buttonParam);
        Log.e("Facebook", "reLayout");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Leaving the screen closes the ad instead of keeping it in the back stack.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    /**
     * The int cast truncates the result; for example, a 1440 px width with origin 54 gives 1440 *
     * 0.05 = 72.
     */
    public int scaleWidth(float origin) {
        return (int) (displayMetrics.widthPixels * (origin / 1080f));
    }

    public int scaleHeight(float origin) {
        return (int) (displayMetrics.heightPixels * (origin / 1920f));
    }

    public int getAdLayoutResId() {
        return R.layout.activity_admob_interstitial;
    }

    public int getNativeAdLayoutResId() {
        return R.layout.admob_ad_fullscreen;
    }

    /**
     * Restarts the bounce from its start value and reposts itself every 1500 ms. The loop stops
     * once the animator or the button is null, or when onPause removes the callback.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (animator != null && callToActionView != null) {
                animator.cancel();
                startAnimator();
                callToActionView.postDelayed(this, 1500L);
            }
        }
    };
}
