/*
 * View holder for one recommendation card. It inflates item_locker_promotion, finds the
 * LockerCardView with id item, and applies the ad-tag, corner radius and fixed size options once
 * at creation. bind only passes a Recommend to the card, so a recycled holder keeps its setup.
 * RecommendAdapter creates it through the six-argument create.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;

public class LockerCardHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT_RES = R.layout.item_locker_promotion;

    public LockerCardView cardView;

    public static LockerCardHolder create(LayoutInflater inflater, ViewGroup parent,
                                          boolean disableAdTag) {
        return new LockerCardHolder(inflater
                .inflate(LAYOUT_RES, parent, false), disableAdTag);
    }

    public static LockerCardHolder create(LayoutInflater inflater, ViewGroup parent,
                                          boolean disableAdTag, int cardWidth,
                                          int cardHeight, int cardRadius) {
        return new LockerCardHolder(inflater
                .inflate(LAYOUT_RES, parent, false), disableAdTag, cardWidth, cardHeight, cardRadius);
    }

    public LockerCardHolder(View itemView, boolean disableAdTag) {
        super(itemView);
        // If the layout has no view with this id, cardView stays null and no options are applied.
        cardView = (LockerCardView)itemView.findViewById(R.id.item);
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
        }
    }

    public LockerCardHolder(View itemView, boolean disableAdTag,int cardWidth, int cardHeight, int cardRadius) {
        super(itemView);
        cardView = (LockerCardView) itemView.findViewById(R.id.item);
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
            // Zero or a negative radius keeps the radius from the layout.
            if (cardRadius > 0) {
                cardView.setRadius(cardRadius);
            }

            // Size is replaced only when both values are positive; for example 200 by 0 keeps the
            // layout size. The params exist because the view was inflated against a parent.
            if (cardWidth > 0 && cardHeight > 0) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.height = cardHeight;
                params.width = cardWidth;
                cardView.setLayoutParams(params);
            }
        }
    }

    public void bind(Recommend recommend) {
        // Runs on every bind; the constructor's setup is not repeated.
        cardView.setResource(recommend);
    }
}
