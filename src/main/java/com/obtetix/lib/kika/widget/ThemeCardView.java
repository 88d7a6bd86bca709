/*
 * A RecommendCard that adds only the constructor used when it is inflated from layout XML.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvonix.lib.RecommendCard;

/**
 * Theme card: a plain RecommendCard.
 */
public class ThemeCardView extends RecommendCard {

    public ThemeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
