/*
 * Base for fragments that show an online list in an UltimateRecyclerView. Display options can come
 * from the argument bundle or from the fragment's XML attributes. When the fragment is declared in
 * XML, onInflate runs before onCreateView and may set bgColor. onCreateView then inflates the
 * subclass layout from getLayoutId and lets argument values replace the defaults. Subclasses call
 * super.onCreateView first, then assign recyclerView and read the card and ad-tag fields. The
 * static createArguments helpers build the bundle under the same keys that onCreateView reads.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.AdTag.AdTagPosition;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;

public abstract class BaseOnlineFragment extends BaseFragment {
    public static final String ARG_BG_COLOR = "KEY_BG_COLOR";
    protected static final String ARG_DISABLE_AD_TAG = "KEY_DISABLE_AD_TAG";
    protected static final String ARG_AD_TAG_POS = "KEY_AD_TAG_POS";
    public static final String ARG_PREVIEW_GIF_COUNT = "KEY_PREVIEW_GIF_COUNT";
    public static final String ARG_CARD_WIDTH = "KEY_CARD_WIDTH";
    public static final String ARG_CARD_HEIGHT = "KEY_CARD_HEIGHT";
    public static final String ARG_CARD_RADIUS = "KEY_CARD_RADIUS";

    protected static final AdTagPosition DEFAULT_AD_TAG_POS = AdTagPosition.BOTTOM_RIGHT;

    protected UltimateRecyclerView recyclerView;

    /**
     * Zero means the card keeps the size from its layout; onCreateView replaces these only with
     * positive values.
     */
    protected int cardHeight = 0;
    protected int cardWidth = 0;
    protected int cardRadius = 0;

    /**
     * Integer.MAX_VALUE means no color was set; any other value is painted as the background in
     * onCreateView.
     */
    protected int bgColor = Integer.MAX_VALUE;
    protected boolean disableAdTag = false;
    protected int previewGifCount = 0;
    protected AdTagPosition adTagPos = DEFAULT_AD_TAG_POS;

    @Nullable protected String dataKey = null;
    @Nullable protected Parcelable dataParcel = null;

    protected abstract @LayoutRes int getLayoutId();

    /**
     * Run by the retry click in showError, after the loading view is shown; the default does
     * nothing.
     */
    protected void onRetry() {}

    protected void showError(String errorStr) {
        // Returns quietly when there is no list view, for example after onDestroy has cleared the
        // field.
        if (recyclerView == null)
            return;
        recyclerView.showErrorView(errorStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showLoadingView();
                onRetry();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes later showError calls on this class return early instead of
        // touching a dead view.
        recyclerView = null;
        super.onDestroy();
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as the sentinel, so the background is left as it is.
            int color = args.getInt(ARG_BG_COLOR, Integer.MAX_VALUE);
            if (color != Integer.MAX_VALUE) {
                bgColor = color;
            }
            // getBoolean returns false for a missing key, so the ad tag stays enabled unless the
            // bundle asks otherwise.
            disableAdTag = args.getBoolean(ARG_DISABLE_AD_TAG);
            // Only a non-empty string is parsed; an unknown name makes valueOf throw, and the
            // position falls back to the default.
            if (!TextUtils.isEmpty(args.getString(ARG_AD_TAG_POS))) {
                try {
                    adTagPos = AdTagPosition.valueOf(args.getString(ARG_AD_TAG_POS));
                } catch (Exception ex) {
                    adTagPos = DEFAULT_AD_TAG_POS;
                }
            }
            // A missing key reads as 0.
            previewGifCount = args.getInt(ARG_PREVIEW_GIF_COUNT);

            int cardWidth = args.getInt(ARG_CARD_WIDTH, 0);
            int cardHeight = args.getInt(ARG_CARD_HEIGHT, 0);
            // Width and height are taken only as a pair; for example 300 by 0 leaves both fields
            // at 0.
            if (cardWidth > 0 && cardHeight > 0) {
                this.cardWidth = cardWidth;
                this.cardHeight = cardHeight;
            }

            int cardRadius = args.getInt(ARG_CARD_RADIUS, 0);
            if (cardRadius > 0) {
                this.cardRadius = cardRadius;
            }
        }

        // The subclasses shown assign recyclerView only after this method returns, so recyclerView
        // is non-null here only if an earlier view left it set.
        if (bgColor != Integer.MAX_VALUE) {
            rootView.setBackgroundColor(bgColor);
            if (recyclerView != null) {
                recyclerView.setBackgroundColor(bgColor);
            }
        }
        return rootView;
    }

    @CallSuper
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // hasValue separates a missing overrideBgColor attribute from a present one, so an absent
        // attribute leaves bgColor unchanged.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseOnlineFragment);
        if (ta.hasValue(R.styleable.BaseOnlineFragment_overrideBgColor)) {
            int color = ta.getColor(
                    R.styleable.BaseOnlineFragment_overrideBgColor, Integer.MAX_VALUE);
            if (color != Integer.MAX_VALUE) {
                bgColor = color;
            }
        }
        // The TypedArray is recycled after use so the framework can reuse it.
        ta.recycle();
    }

    @NonNull
    protected static Bundle createArguments(@ColorInt int bgColor, boolean disableAdTag) {
        Bundle args = new Bundle();
        args.putInt(ARG_BG_COLOR, bgColor);
        args.putBoolean(ARG_DISABLE_AD_TAG, disableAdTag);
        return args;
    }

    @NonNull
    protected static Bundle createArguments(@ColorInt int bgColor, boolean disableAdTag,
                                            int cardWidth, int cardHeight, int cardRadius) {
        // Adds the card values to the two-value bundle; values of 0 or less are later ignored by
        // onCreateView.
        Bundle args = createArguments(bgColor, disableAdTag);
        args.putInt(ARG_CARD_WIDTH, cardWidth);
        args.putInt(ARG_CARD_HEIGHT, cardHeight);
        args.putInt(ARG_CARD_RADIUS, cardRadius);
        return args;
    }

    /**
     * Only stores the pair and replaces any earlier data.
     */
    public void setData(@Nullable String key, @NonNull Parcelable data) {
        dataKey = key;
        dataParcel = data;
    }
}
