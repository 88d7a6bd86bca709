/*
 * View holder for one theme card. It inflates item_theme_promotion and finds the ThemeCardView
 * with id item. At construction it applies the ad-tag switch and, in the longer overloads, a
 * positive corner radius and a fixed size given as a positive pair. bind passes each Recommend to
 * the card, so the setup is done only once per holder.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.ThemeCardView;

public class ThemePromotionHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT_RES = R.layout.item_theme_promotion;

    public ThemeCardView cardView;

    public static ThemePromotionHolder create(LayoutInflater inflater, ViewGroup parent,
            boolean disableAdTag) {
        return new ThemePromotionHolder(inflater
                .inflate(LAYOUT_RES, parent, false), disableAdTag);
    }

    public static ThemePromotionHolder create(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent,
                                               boolean disableAdTag,
                                               int cardWidth,
                                               int cardHeight,
                                               int cardRadius) {
        return new ThemePromotionHolder(inflater
                .inflate(LAYOUT_RES, parent, false), disableAdTag, cardWidth, cardHeight, cardRadius);
    }

    public ThemePromotionHolder(View itemView, boolean disableAdTag) {
        super(itemView);
        // A layout without this id leaves cardView null, and no option is applied.
        cardView = (ThemeCardView) itemView.findViewById(R.id.item);
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
        }
    }

    public ThemePromotionHolder(View itemView, boolean disableAdTag,
                                int cardWidth, int cardHeight, int cardRadius) {
        super(itemView);
        cardView = (ThemeCardView) itemView.findViewById(R.id.item);
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
            // Zero or a negative radius keeps the radius from the layout.
            if (cardRadius > 0) {
                cardView.setRadius(cardRadius);
            }

            // Both dimensions must be positive; for example 250 by 0 keeps the inflated size. The
            // params come from inflating against the parent.
            if (cardWidth > 0 && cardHeight > 0) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.height = cardHeight;
                params.width = cardWidth;
                cardView.setLayoutParams(params);
            }
        }
    }

    public void bind(Recommend recommend) {
        // Called on every bind; only the card content changes.
        cardView.setResource(recommend);
    }
}
