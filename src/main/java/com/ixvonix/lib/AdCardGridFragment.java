/*
 * Builds grid-style ad card fragments through the same chain as the other card fragments. The
 * create overloads add defaults step by step and end in AdCardGridFragmentBuilder. That builder
 * writes color and tag visibility through the inherited createArguments, then adds tag position,
 * source, preview count and card geometry to the Bundle. newInstance bypasses all of this and
 * leaves the fragment without arguments.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class AdCardGridFragment extends ThemeFragment {

    public static AdCardGridFragment newInstance() {
        return new AdCardGridFragment();
    }

    /**
     * Defaults: AD icon disabled, which means the tag is hidden, the base default tag position,
     * and a null source.
     */
    public static AdCardGridFragment create(@ColorInt int color) {
        return create(color, false, DEFAULT_AD_TAG_POS);
    }

    public static AdCardGridFragment create(@ColorInt int color, boolean enableAdIcon, @NonNull AdTag.AdTagPosition adTagPos) {
        return create(color, enableAdIcon, adTagPos, null);
    }

    public static AdCardGridFragment create(@ColorInt int color, boolean enableAdIcon, @NonNull AdTag.AdTagPosition adTagPos, String utmSource) {
        return new AdCardGridFragmentBuilder()
                .setColor(color)
                .setEnabled(enableAdIcon)
                .setAdTagPos(adTagPos)
                .setUtmSource(utmSource)
                .build();
    }

    /**
     * Returns the same fixed key string as the list fragment, so these two types share one request
     * key.
     */
    @Override
    @NonNull
    protected String getDefaultRequestKey() {
        return "YOUR_AD_UNIT_KEY_2";
    }

    public static class AdCardGridFragmentBuilder {

        private int color;
        private boolean enabled = false;
        /**
         * Defaults to the base position. A null set here makes build fail at adTagPos.name() with
         * NullPointerException.
         */
        private AdTag.AdTagPosition adTagPos = AdCardGridFragment.DEFAULT_AD_TAG_POS;
        private String utmSource = null;
        /**
         * These four values are 0 until set through the builder. The create overloads never touch
         * them.
         */
        private int previewGifCount = 0;
        private int cardRadius = 0;
        private int cardWidth = 0;
        private int cardHeight = 0;

        public AdCardGridFragmentBuilder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public AdCardGridFragmentBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdCardGridFragmentBuilder setAdTagPos(AdTag.AdTagPosition adTagPos) {
            this.adTagPos = adTagPos;
            return this;
        }

        public AdCardGridFragmentBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public AdCardGridFragmentBuilder setPreviewGifCount(int count) {
            this.previewGifCount = count;
            return this;
        }

        public AdCardGridFragmentBuilder setCardSize(int width, int height, int radius) {
            this.cardWidth = width;
            this.cardHeight = height;
            this.cardRadius = radius;
            return this;
        }

        public AdCardGridFragment build() {
            AdCardGridFragment fragment = new AdCardGridFragment();
            // ThemeFragment takes whether the AD tag is hidden.
            Bundle args = createArguments(color, !enabled);
            // The enum is stored by name, so renaming a constant breaks any Bundle that was
            // already saved.
            args.putString("KEY_AD_TAG_POS", adTagPos.name());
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
