/*
 * Builds ad card fragments whose display settings travel in an argument Bundle that the inherited
 * ThemeFragment code reads back. Each create overload fills in defaults and delegates to the next
 * one, ending in AdCardFragmentBuilder. Its build method starts from createArguments and adds tag
 * position, source, preview count and card geometry under string keys. newInstance skips the
 * builder, so a fragment made that way carries no arguments.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class AdCardFragment extends ThemeFragment {

    public static AdCardFragment newInstance() {
        return new AdCardFragment();
    }

    /**
     * Shortest form: the AD icon is off, so the tag is hidden, and the inherited default tag
     * position is used with no source.
     */
    public static AdCardFragment create(@ColorInt int color) {
        return create(color, false, DEFAULT_AD_TAG_POS);
    }

    public static AdCardFragment create(@ColorInt int color, boolean enableAdIcon,
            @NonNull AdTag.AdTagPosition adTagPos) {
        return create(color, enableAdIcon, adTagPos, null);
    }

    public static AdCardFragment create(@ColorInt int color, boolean enableAdIcon,
            @NonNull AdTag.AdTagPosition adTagPos, String utmSource) {
        return new AdCardFragmentBuilder()
                .setColor(color)
                .setEnabled(enableAdIcon)
                .setAdTagPos(adTagPos)
                .setUtmSource(utmSource)
                .build();
    }

    /**
     * Supplies the fixed request key that the base class asks for through this override.
     */
    @Override
    @NonNull
    protected String getDefaultRequestKey() {
        return "YOUR_AD_UNIT_KEY_1";
    }

    public static class AdCardFragmentBuilder {

        private int color;
        private boolean enabled = false;
        /**
         * Starts at the base default so that a builder with no setAdTagPos call still has a
         * position at build time. Passing null to setAdTagPos makes build throw
         * NullPointerException at name().
         */
        private AdTag.AdTagPosition adTagPos = AdCardFragment.DEFAULT_AD_TAG_POS;
        private String utmSource = null;
        /**
         * Preview count and the three card sizes stay 0 unless set, and create never sets them, so
         * only direct builder users change them.
         */
        private int previewGifCount = 0;
        private int cardRadius = 0;
        private int cardWidth = 0;
        private int cardHeight = 0;

        public AdCardFragmentBuilder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public AdCardFragmentBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdCardFragmentBuilder setAdTagPos(AdTag.AdTagPosition adTagPos) {
            this.adTagPos = adTagPos;
            return this;
        }

        public AdCardFragmentBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public AdCardFragmentBuilder setPreviewGifCount(int count) {
            this.previewGifCount = count;
            return this;
        }

        public AdCardFragmentBuilder setCardSize(int width, int height, int radius) {
            this.cardWidth = width;
            this.cardHeight = height;
            this.cardRadius = radius;
            return this;
        }

        public AdCardFragment build() {
            AdCardFragment fragment = new AdCardFragment();
            // ThemeFragment takes whether the AD tag is hidden.
            Bundle args = createArguments(color, !enabled);
            // Stored as the enum constant's name string rather than the enum itself, so the reader
            // must turn it back with valueOf and the constant names must stay stable.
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
