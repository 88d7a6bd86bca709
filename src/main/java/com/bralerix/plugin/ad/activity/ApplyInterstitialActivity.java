/*
 * Shows a full-screen native ad taken from MadAdController by the id in the EXTRA_NATIVE_AD_ID_KEY
 * extra, with its call-to-action button bouncing on a repeating schedule while the screen is
 * resumed. onCreate builds the layout only when an ad was obtained; otherwise onResume finishes at
 * once. Margins and sizes are scaled from a 1080×1920 reference to the real display. Back, the
 * cancel button and onStop all end in finish, which returns RESULT_OK and destroys the ad once it
 * has been bound.
 */
package com.bralerix.plugin.ad.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixvonix.lib.MadAdController;
import com.ixvonix.lib.NativeAdHelper;

public class ApplyInterstitialActivity extends Activity {

    public static final String EXTRA_NATIVE_AD_ID_KEY = "EXTRA_KEY_NATIVE_AD_ID";

    private DisplayMetrics metrics;
    private NativeAd nativeAd;
    private String adId;

    protected ViewGroup contentView;
    private ViewGroup adContainer;
    private ImageView cancelButton;

    private MediaView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyTextView;
    private TextView ctaButton;
    private ValueAnimator animator;

    protected LinearLayout bodyView;
    private LinearLayout starRatingView;

    private boolean adViewAttached;

    public void createAnimator() {
        // The button moves 16 px down in 300 ms; a repeat count of 2 with REVERSE gives three
        // passes (down, up, down), about 900 ms in all.
        animator = ObjectAnimator.ofFloat(ctaButton, View.TRANSLATION_Y, 0, 16);
        animator.setDuration(300);
        animator.setRepeatCount(2);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public void startAnimation() {
        if (animator != null && ctaButton != null) {
            animator.start();
        }
    }

    /**
     * Cancels and restarts the bounce, then runs again 1500 ms later, so each 900 ms bounce ends
     * before the next one begins. The chain stops once the animator or the button is null, for
     * example after onDestroy clears the animator.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (animator != null && ctaButton != null) {
                animator.cancel();
                startAnimation();
                ctaButton.postDelayed(refreshRunnable, 1500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        nativeAd = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                adId = bundle.getString(EXTRA_NATIVE_AD_ID_KEY);
                if (!TextUtils.isEmpty(adId)) {
                    nativeAd = MadAdController.getInstance().takeNativeAd(adId);
                }
            }
        }
        // Without an ad, no content view is set and no animator is built; onResume then finishes
        // the screen.
        if (nativeAd != null) {
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            contentView = (ViewGroup) View.inflate(getBaseContext(), getContainerLayoutRes(), null);
            adContainer = (ViewGroup) contentView.findViewById(R.id.ad_container);

            View adView = createAdView();
            // The bound ad view is placed first among ad_container's children.
            adContainer.addView(adView, 0);
            setContentView(contentView);
            // Has to follow createAdView, which assigns the views it resizes, and the metrics read
            // above.
            adjustLayout();
            // Created after createAdView because it animates ctaButton.
            createAnimator();
        }

        // Looked up in the activity's content; with no ad there is no content view, so this is
        // null and no listener is set.
        cancelButton = (ImageView) findViewById(R.id.nativeAdCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyInterstitialActivity.this.finish();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAd == null) {
            finish();
        } else if (ctaButton != null) {
            // Removing pending callbacks before posting keeps repeated resumes from starting
            // parallel refresh chains.
            ctaButton.removeCallbacks(refreshRunnable);
            ctaButton.post(refreshRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ctaButton != null) {
            ctaButton.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void finish() {
        // Set before the base finish, which sends the result to the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
        // Destroys the ad only after it has been bound. Clearing the fields and the flag makes any
        // later finish call, such as the one from onStop after back, skip this block.
        if (adViewAttached && nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd)
                ((NativeContentAd) nativeAd).destroy();
            nativeAd = null;
            mediaView = null;
            adViewAttached = false;
        }
    }


    public View createAdView() {
        ViewGroup nativeAdContainer = (ViewGroup) View.inflate(this, getAdLayoutRes(), null);
        mediaView = (MediaView) nativeAdContainer.findViewById(R.id.nativeAdMedia);
        iconView = (ImageView) nativeAdContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) nativeAdContainer.findViewById(R.id.nativeAdTitle);
        bodyTextView = (TextView) nativeAdContainer.findViewById(R.id.nativeAdBody);
        ctaButton = (Button) nativeAdContainer.findViewById(R.id.nativeAdCallToAction);
        bodyView = (LinearLayout) nativeAdContainer.findViewById(R.id.nativeAdBodyView);
        starRatingView = (LinearLayout) nativeAdContainer.findViewById(R.id.nativeAdStarRating);
        // Marks the ad as bound, which lets finish destroy it.
        adViewAttached = true;
        Log.e("Facebook", "inflate");
        contentView.removeView(nativeAdContainer);
        // The view returned by NativeAdHelper.bindNativeAd is the one added to ad_container.
        return NativeAdHelper.bindNativeAd(getBaseContext(), nativeAd, nativeAdContainer);
    }

    public void adjustLayout() {
        // These casts expect bodyView in a FrameLayout and the other views in LinearLayouts; any
        // other parent type throws ClassCastException.
        ViewGroup.MarginLayoutParams origin_params = (FrameLayout.LayoutParams) bodyView.getLayoutParams();
        // Example on a 720×1280 display: toPxWidth(54) = 36 px and toPxHeight(108) = 72 px.
        origin_params.setMargins(toPxWidth(54), toPxHeight(108), toPxWidth(54), toPxHeight(108));
        bodyView.setLayoutParams(origin_params);

        iconView.setMaxHeight(toPxHeight(192));
        // The width limit also uses the height scale, so the icon's two limits match.
        iconView.setMaxWidth(toPxHeight(192));

        ViewGroup.MarginLayoutParams linelayout_params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        linelayout_params.bottomMargin = toPxHeight(48);
        linelayout_params.topMargin = toPxHeight(60);
        titleView.setLayoutParams(linelayout_params);

        linelayout_params = (LinearLayout.LayoutParams) starRatingView.getLayoutParams();
        linelayout_params.setMargins(0, 0, 0, toPxHeight(48));
        starRatingView.setLayoutParams(linelayout_params);

        linelayout_params = (LinearLayout.LayoutParams) ctaButton.getLayoutParams();
        linelayout_params.leftMargin = linelayout_params.rightMargin = toPxWidth(30);
        linelayout_params.topMargin = toPxHeight(168);
        linelayout_params.bottomMargin = toPxHeight(108);
        ctaButton.setLayoutParams(linelayout_params);


        Log.e("Facebook", "reLayout");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop means the ad screen never lingers once it is hidden.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public int toPxWidth(float size) {
        // Example: with a width of 1440 px, size 30 gives 1440 × 30 / 1080 = 40 px; the int cast
        // truncates any fraction.
        return (int) (metrics.widthPixels * (size / 1080f));
    }

    public int toPxHeight(float size) {
        return (int) (metrics.heightPixels * (size / 1920f));
    }

    public int getContainerLayoutRes() {
        return R.layout.activity_admob_interstitial;
    }

    public int getAdLayoutRes() {
        return R.layout.admob_ad_fullscreen;
    }
}
