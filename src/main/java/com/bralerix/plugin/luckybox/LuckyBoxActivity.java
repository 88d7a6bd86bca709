/*
 * Runs the lucky-box wheel. Go disables the button and animates the panel's rotation to a target
 * angle from the helper. The end angle is mapped to a result. A recommended theme opens its
 * screen, which may ask, through the activity result, for another spin. Anything else opens an ad
 * screen. The frame light and Go animations are started and stopped with resume and pause.
 */
package com.bralerix.plugin.luckybox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.DecelerateInterpolator;

import com.ixvonix.lib.LuckyBoxAdLoader;
import com.ixvonix.lib.LuckyBoxHelper;
import com.ixvonix.lib.MadAdController;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

/**
 * The lucky box wheel: Go spins the panel, and where it stops gives a recommended theme or an ad.
 */
public class LuckyBoxActivity extends AppCompatActivity implements LuckyBoxPanelLayout.PanelInteractListener {
    /**
     * The request code that onActivityResult matches to handle only the recommend screen's answer.
     */
    private static final int REQUEST_LUCKY_BOX_RESULT = 1;
    /**
     * Passed to the helper as the base rotation; 1440 degrees is four full turns.
     */
    private static final int ROTATE_DEGREE_BASE = 1440;
    private static final long ROTATE_DURATION = 4000L;

    private LuckyBoxPanelLayout mPanelLayout;
    /**
     * Kept so onResume can tell whether a spin is still running.
     */
    private ObjectAnimator mRotateAnimator;
    /**
     * The lucky-box ad unit id, used both to load the ad and to check for a cached native ad.
     */
    private String mAdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_box);
        mPanelLayout = (LuckyBoxPanelLayout) findViewById(R.id.lucky_box_panel_layout);
        mPanelLayout.setInteractListener(this);
        mAdId = getString(R.string.admob_ad_unit_id_lucky_box);
        LuckyBoxHelper.INSTANCE.prepareRecommendTheme();
        LuckyBoxAdLoader.INSTANCE.load(this, mAdId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPanelLayout.startFrameLightAnimation();
        // During a spin the Go hint animation is not restarted, because the button is disabled.
        if (mRotateAnimator == null || !mRotateAnimator.isRunning()) {
            mPanelLayout.scheduleGoButtonAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPanelLayout.stopFrameLightAnimation();
        mPanelLayout.dismissGoButtonAnimation();
    }

    @Override
    public void onGoButtonClicked() {
        spin();
    }

    /**
     * Turns the panel to a special gift when the recommended theme is ready, and otherwise one
     * gift further, to an ordinary gift, which gives an ad.
     */
    private void spin() {
        // Disabled until the spin ends, so a second tap cannot start an overlapping animation.
        mPanelLayout.setGoButtonIsEnabled(false);
        mPanelLayout.dismissGoButtonAnimation();
        mPanelLayout.startFrameLightAnimation();
        // Taken modulo 360 so rotation does not build up across spins: a panel left at 1500
        // degrees starts the next spin from 60.
        float startDegree = mPanelLayout.mIvLuckyBoxPanel.getRotation() % 360;
        float targetDegree = LuckyBoxHelper.INSTANCE.getRandomSpecialGiftDegree(startDegree, ROTATE_DEGREE_BASE);
        if (!LuckyBoxHelper.INSTANCE.isRecommendThemeReady()) {
            // Adds one gift's share of the circle, moving the stop off the special gift onto the
            // next one; with 8 gifts this adds 45 degrees.
            targetDegree += 360f / getResources().getInteger(R.integer.lucky_box_gift_count);
        }
        // Final copy so the end listener maps the same angle the animation stopped at.
        final float stopDegree = targetDegree;
        mRotateAnimator = ObjectAnimator.ofFloat(mPanelLayout.mIvLuckyBoxPanel, "rotation", startDegree, stopDegree);
        mRotateAnimator.setDuration(ROTATE_DURATION);
        mRotateAnimator.setInterpolator(new DecelerateInterpolator());
        mRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The button is re-enabled before the result screen opens.
                mPanelLayout.setGoButtonIsEnabled(true);
                showResult(LuckyBoxHelper.INSTANCE.getLuckyBoxResult(stopDegree));
            }
        });
        mRotateAnimator.start();
    }

    private void showResult(LuckyBoxHelper.LuckyBoxResult result) {
        if (result == LuckyBoxHelper.LuckyBoxResult.RECOMMEND_THEME) {
            startActivityForResult(LuckyBoxRecommendThemeActivity.Companion.newIntent(this), REQUEST_LUCKY_BOX_RESULT);
        } else if (MadAdController.getInstance().hasNativeAd(mAdId)) {
            // A native ad already cached shows as the full-screen branded ad.
            startActivity(LuckyBoxAdmobAdActivity.companion.getNewIntent(this, mAdId));
        } else {
            // Otherwise the ad screen waits for the lucky box ad, loaded again here, to arrive.
            startActivity(LuckyBoxAdActivity.companion.getNewIntent(this));
            // Loaded again so a native ad may be cached by the next spin.
            LuckyBoxAdLoader.INSTANCE.load(this, mAdId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recommend screen asks for another spin by returning OK with
        // extra_auto_rotate_spinner set to true; any other answer does nothing.
        if (requestCode == REQUEST_LUCKY_BOX_RESULT && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("extra_auto_rotate_spinner", false)) {
            spin();
        }
    }
}
