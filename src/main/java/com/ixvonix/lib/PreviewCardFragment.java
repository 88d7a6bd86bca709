/*
 * Builds preview-card theme fragments whose settings travel in the fragment's argument Bundle.
 * Each static factory delegates to the next, down to the builder. Options left unset get defaults:
 * ad disabled, DEFAULT_AD_TAG_POS placement and a null UTM source. The builder starts from
 * ThemeFragment's createArguments bundle and adds placement, source, GIF count and card geometry
 * under string keys. The side that reads the arguments must use the same keys.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class PreviewCardFragment extends ThemeFragment {

@NonNull
@Override
protected String getDefaultRequestKey() {
// Request key used by ThemeFragment when the caller gives none.
return "aNpnrpc1_o";
}

/**
 * Returns a fragment with no arguments set.
 */
public static PreviewCardFragment newInstance() {
return new PreviewCardFragment();
}

/**
 * Shorthand for a colored card with the ad disabled and the default placement.
 */
public static PreviewCardFragment newWithColor(@ColorInt int color) {
return newWithColorOptions(color, false, DEFAULT_AD_TAG_POS);
}

public static PreviewCardFragment newWithColorOptions(@ColorInt int color, boolean isAdEnabled, @NonNull AdTag.AdTagPosition adPlacement) {
return newWithColorOptionsAndSource(color, isAdEnabled, adPlacement, null);
}

public static PreviewCardFragment newWithColorOptionsAndSource(@ColorInt int color, boolean isAdEnabled, @NonNull AdTag.AdTagPosition adPlacement, String utmSource) {
return new PreviewCardBuilder()
        .setColor(color)
        .setAdEnabled(isAdEnabled)
        .setAdPlacement(adPlacement)
        .setUtmSource(utmSource)
        .build();
}

/**
 * Collects options for build(). Int options left unset stay 0, and the placement starts at
 * DEFAULT_AD_TAG_POS.
 */
public static class PreviewCardBuilder {
    private int color;
    private boolean adEnabled = false;
    private AdTag.AdTagPosition adPlacement = DEFAULT_AD_TAG_POS;
    private String utmSource = null;
    private int previewGifCount = 0;
    private int cardRadius = 0;
    private int cardWidth = 0;
    private int cardHeight = 0;

    public PreviewCardBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public PreviewCardBuilder setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
        return this;
    }

    public PreviewCardBuilder setAdPlacement(AdTag.AdTagPosition adPlacement) {
        this.adPlacement = adPlacement;
        return this;
    }

    public PreviewCardBuilder setUtmSource(String utmSource) {
        this.utmSource = utmSource;
        return this;
    }

    public PreviewCardBuilder setPreviewGifCount(int previewGifCount) {
        this.previewGifCount = previewGifCount;
        return this;
    }

    /**
     * Takes width, height, radius in that order, which differs from the field order.
     */
    public PreviewCardBuilder setCardGeometry(int cardWidth, int cardHeight, int cardRadius) {
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cardRadius = cardRadius;
        return this;
    }

    public PreviewCardFragment build() {
        PreviewCardFragment fragment = new PreviewCardFragment();
        // ThemeFragment takes whether the AD tag is hidden.
        Bundle args = PreviewCardFragment.createArguments(color, !adEnabled);
        // Stores the enum by name(), so a reader can restore it with valueOf; a null placement
        // would throw a NullPointerException here.
        args.putString("KEY_AD_TAG_POS", adPlacement.name());
        // A null source is stored as a null string under this key rather than left absent.
        args.putString("KEY_UTM_SOURCE", utmSource);
        args.putInt("KEY_PREVIEW_GIF_COUNT", previewGifCount);
        args.putInt("KEY_CARD_HEIGHT", cardHeight);
        args.putInt("KEY_CARD_WIDTH", cardWidth);
        args.putInt("KEY_CARD_RADIUS", cardRadius);
        fragment.setArguments(args);
        return fragment;
    }
}
}
