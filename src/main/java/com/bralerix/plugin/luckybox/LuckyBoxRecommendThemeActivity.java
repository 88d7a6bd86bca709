/*
 * Shows a recommended launcher theme after a lucky box round: it fetches the theme from
 * LuckyBoxHelper, loads its preview image with Glide and offers "play again" and "install"
 * actions. The theme lives in mLauncherTheme, which is set either at once in
 * checkToGoDownloadTheme or later by mRecommendThemeUpdateListener, and both paths end in
 * loadRecommendThemePreview. onCreate must build the views before fetching the theme, because the
 * preview load writes into mIvRecommendTheme and mTvAdMark. Tapping the preview or the install
 * button logs an install for the current theme's package.
 */
package com.bralerix.plugin.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AdStyle;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.LuckyBoxHelper;
import com.ixvonix.lib.Preferences;
import com.obtetix.lib.kika.model.Launcher;
import com.bralerix.plugin.activity.BaseActivity;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

public final class LuckyBoxRecommendThemeActivity extends BaseActivity {

    /**
     * Passed as the last argument to Preferences.logInstall, so installs started from this screen
     * carry this tag.
     */
    @NonNull
    public static final String TAG_MEDIUM = "LuckyBox";

    /**
     * Holds newIntent, the way callers build the Intent that opens this screen.
     */
    public static final Companion Companion = new Companion();
    private TextView mTvBtnPlayAgain;
    private TextView mTvBtnInstall;
    private ImageView mIvRecommendTheme;
    private TextView mTvAdMark;
    /**
     * Raw map from view id (autoboxed Integer) to View, created on the first findCachedView call.
     */
    private HashMap viewCache;
    @NonNull
    private Launcher mLauncherTheme = new Launcher();
    @NonNull
    private final LuckyBoxHelper.RecommendThemeUpdateListener mRecommendThemeUpdateListener = new LuckyBoxHelper.RecommendThemeUpdateListener() {
        @Override
        public void onRecommendThemeUpdated(@NonNull Launcher launcher) {
            LuckyBoxRecommendThemeActivity.this.setMLauncherTheme(launcher);
            LuckyBoxRecommendThemeActivity.this.loadRecommendThemePreview();
        }
    };

    public final void setMLauncherTheme(@NonNull Launcher launcher) {
        mLauncherTheme = launcher;
    }

    @NonNull
    public final Launcher getMLauncherTheme() {
        return mLauncherTheme;
    }

    @NonNull
    public final LuckyBoxHelper.RecommendThemeUpdateListener getMRecommendThemeUpdateListener() {
        return mRecommendThemeUpdateListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews runs first because checkToGoDownloadTheme may call loadRecommendThemePreview
        // at once, and that needs mIvRecommendTheme and mTvAdMark to be assigned.
        setupViews();
        checkToGoDownloadTheme();
    }

    private final void setupViews() {
        setContentView(R.layout.activity_lucky_box_recommend_theme);
        mIvRecommendTheme = (ImageView) findViewById(R.id.iv_lucky_box_recommend_theme);

        // Tapping the image logs the install the same way as the install button, but sends no
        // click event.
        mIvRecommendTheme.setOnClickListener((View v) -> {
            setupRecommendTheme();
        });

        mTvAdMark = (TextView) findViewById(R.id.tv_ad_mark);
        mTvBtnPlayAgain = (TextView) findViewById(R.id.tv_btn_play_again);

        // Returns RESULT_OK with extra_auto_rotate_spinner set to true, so the calling screen can
        // start a new spin. Then this screen closes.
        mTvBtnPlayAgain.setOnClickListener((View v) -> {
            Intent intent = new Intent();
            intent.putExtra("extra_auto_rotate_spinner", true);
            setResult(RESULT_OK, intent);
            EventLogger.logEvent(getApplicationContext(), "LuckyBoxRecommendThemeActivity", "btn_play_again", "click",  null);
            finish();
        });

        mTvBtnInstall = (TextView) findViewById(R.id.tv_btn_install);

        mTvBtnInstall.setOnClickListener((View v) -> {
            setupRecommendTheme();
            EventLogger.logEvent(getApplicationContext(), "LuckyBoxRecommendThemeActivity", "btn_install", "click",  null);
        });
    }

    private final void checkToGoDownloadTheme() {
        // If the theme is ready it is read and shown now; otherwise the screen waits for the
        // listener callback to do the same.
        if (!LuckyBoxHelper.INSTANCE.isRecommendThemeReady()) {
            LuckyBoxHelper.INSTANCE.registerRecommendThemeUpdateListener(mRecommendThemeUpdateListener);
        } else {
            mLauncherTheme = LuckyBoxHelper.INSTANCE.getRecommendLauncherTheme();
            loadRecommendThemePreview();
        }
    }

    private final void loadRecommendThemePreview() {
        Context context = App.getAppContext();
        // Uses the application context, so the Glide request follows the app's lifecycle, not this
        // activity's; with an empty preview URL or a null context nothing loads and the view keeps
        // its layout state.
        if (!TextUtils.isEmpty(mLauncherTheme.preview) && context != null) {
            // The ad mark is only shown once the preview image has loaded
            RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(@Nullable Exception e, @Nullable String model, @Nullable Target<GlideDrawable> target, boolean isFirstResourceReady) {
                    // Returning false lets Glide go on and show the error drawable.
                    mTvAdMark.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(@Nullable GlideDrawable resource, @Nullable String model, @Nullable Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResourceReady) {
                    // Returning false lets Glide still set the image on the target.
                    mTvAdMark.setVisibility(View.VISIBLE);
                    return false;
                }
            };
            // Placeholder and error use the same colour, so a failed load looks like one still in
            // progress, except that onException hides the ad mark.
            DrawableRequestBuilder<String> builder = Glide.with(context).load(mLauncherTheme.preview).listener(listener).centerCrop().placeholder(R.color.image_place_holder).error(R.color.image_place_holder);
            builder.into(mIvRecommendTheme);
        }
    }

    private final void setupRecommendTheme() {
        // With an empty or null pkgName nothing is logged, so tapping before a theme arrives does
        // nothing.
        String themePackageName = mLauncherTheme.pkgName;
        if (!TextUtils.isEmpty(themePackageName)) {
            Preferences.logInstall(getApplicationContext(), themePackageName, AdStyle.getInstance(), TAG_MEDIUM);
        }

    }

    /**
     * Looks an id up in the map and falls back to findViewById, caching the result; if
     * findViewById returns null, the null is stored and the next call for that id searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Empties the cache so later findCachedView calls search the view tree again; it does nothing
     * if the cache was never created.
     */
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    public static final class Companion {
        private Companion() {

        }

        public final @NonNull
        Intent newIntent (@NonNull Context context){
            return new Intent(context, LuckyBoxRecommendThemeActivity.class);
        }
    }
}
