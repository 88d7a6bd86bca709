/*
 * Promotion holder that inflates item_locker_promotion_no_margin and then sizes the card from
 * explicit preview and padding values. The parent constructor sets the ad-tag switch and the
 * default ad-tag position before this constructor adjusts the card.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LockerPromotionNoMarginHolder extends LockerPromotionHolder {

    public static final int LAYOUT_RES_NO_MARGIN = R.layout.item_locker_promotion_no_margin;

    public static LockerPromotionNoMarginHolder create(LayoutInflater inflater, ViewGroup parent,
            boolean disableAdTag, int previewWidth, int previewHeight, int paddingHorizontal,
            int paddingVertical, float textHeightRatio) {
        return new LockerPromotionNoMarginHolder(inflater
                .inflate(LAYOUT_RES_NO_MARGIN, parent, false), disableAdTag, previewWidth, previewHeight,
                paddingHorizontal, paddingVertical, textHeightRatio);
    }

    public LockerPromotionNoMarginHolder(View itemView, boolean disableAdTag, int previewWidth, int previewHeight,
            int paddingHorizontal, int paddingVertical, float textHeightRatio) {
        super(itemView, disableAdTag);
        if (cardView != null) {
            // The card height follows the preview height; these three settings run only if the
            // card view was found.
            cardView.setCardSize(-1, previewHeight);
            cardView.setPreviewSize(previewWidth, previewHeight);
            cardView.setContentPadding(paddingHorizontal, paddingVertical);
        }
        // Runs whether or not a card view was found, and passes only the text height ratio.
        AdStyle.apply(null, textHeightRatio, null);

    }
}
