/*
 * View holder for a promotion card that also sets where the ad tag sits, in addition to the ad-tag
 * switch and the optional radius and size. The create factories inflate item_locker_promotion
 * without attaching it and pass the view to the matching constructor. Overloads without a position
 * use BOTTOM_RIGHT. All options are applied once to the LockerCardView with id item. bind then
 * forwards each Recommend to the card, with or without animation.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.AdTag.AdTagPosition;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;

public class LockerPromotionHolder extends RecyclerView.ViewHolder {
    /**
     * Used by the overloads that take no position; it matches the base fragment's default
     * position.
     */
    private static final AdTagPosition DEFAULT_AD_TAG_POSITION = AdTagPosition.BOTTOM_RIGHT;
    public static final int LAYOUT_RES = R.layout.item_locker_promotion;

    public LockerCardView cardView;

    public static LockerPromotionHolder create(LayoutInflater inflater, ViewGroup parent,
            boolean disableAdTag) {
        return create(inflater, parent, disableAdTag, DEFAULT_AD_TAG_POSITION);
    }

    public static LockerPromotionHolder create(LayoutInflater inflater, ViewGroup parent,
            boolean disableAdTag, AdTagPosition adTagPosition) {
        return new LockerPromotionHolder(inflater
                .inflate(LAYOUT_RES, parent, false), disableAdTag, adTagPosition);
    }

    public static LockerPromotionHolder create(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent,
                                               boolean disableAdTag,
                                               @NonNull AdTagPosition adTagPosition,
                                               int cardWidth,
                                               int cardHeight,
                                               int cardRadius) {
        return new LockerPromotionHolder(inflater
                .inflate(LAYOUT_RES, parent, false),
                disableAdTag, adTagPosition, cardWidth, cardHeight, cardRadius);
    }

    public LockerPromotionHolder(View itemView, boolean disableAdTag) {
        // Chains to the three-argument constructor so the default position is applied the same
        // way.
        this(itemView, disableAdTag, DEFAULT_AD_TAG_POSITION);
    }

    public LockerPromotionHolder(View itemView, boolean disableAdTag, @NonNull AdTagPosition adTagPosition) {
        super(itemView);
        cardView = (LockerCardView)itemView.findViewById(R.id.item);
        // A layout without the item view leaves cardView null and skips every setting.
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
            cardView.setAdTagPosition(adTagPosition);
        }
    }

    public LockerPromotionHolder(@NonNull View itemView, boolean disableAdTag,
                                 @NonNull AdTagPosition adTagPosition, int cardWidth, int cardHeight, int cardRadius) {
        super(itemView);
        cardView = (LockerCardView)itemView.findViewById(R.id.item);
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
            cardView.setAdTagPosition(adTagPosition);

            // The radius is applied only when it is positive.
            if (cardRadius > 0) {
                cardView.setRadius(cardRadius);
            }

            // Width and height are set together or not at all; for example 0 by 300 keeps the
            // layout size. Negative LayoutParams constants such as MATCH_PARENT cannot pass this
            // check.
            if (cardWidth > 0 && cardHeight > 0) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.height = cardHeight;
                params.width = cardWidth;
                cardView.setLayoutParams(params);
            }
        }
    }

    public void bind(Recommend recommend) {
        // Binds without animation.
        bind(recommend, false);
    }

    public void bind(Recommend recommend, boolean withAnim) {
        // Both the item and the animation flag go straight to the card view.
        cardView.bindRecommend(recommend, withAnim);
    }
}
