/*
 * Adds setters to RecommendCard that move the inherited ad tag view to one of four corners, resize
 * the card's own layout params, store a preview size in the inherited override fields, and set
 * equal padding on opposite sides of the content.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvonix.lib.AdTag;
import com.ixvonix.lib.RecommendCard;

/**
 * Locker card: a RecommendCard whose ad tag corner, card size, preview size and padding can be set.
 */
public class LockerCardView extends RecommendCard {

    public LockerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when the card has no ad tag view; otherwise the cast requires the tag's parent
     * to lay it out with FrameLayout.LayoutParams.
     */
    public void setAdTagPosition(AdTag.AdTagPosition position) {
        if (adTagView == null) {
            return;
        }
        // Each corner maps to a pair of gravities, for example TOP_RIGHT gives TOP with END, and
        // BOTTOM_LEFT gives BOTTOM with START.
        int vertical = position == AdTag.AdTagPosition.TOP_LEFT || position == AdTag.AdTagPosition.TOP_RIGHT ? Gravity.TOP : Gravity.BOTTOM;
        int horizontal = position == AdTag.AdTagPosition.TOP_LEFT || position == AdTag.AdTagPosition.BOTTOM_LEFT ? Gravity.START : Gravity.END;
        ((FrameLayout.LayoutParams) adTagView.getLayoutParams()).gravity = vertical | horizontal;
        // Changing the gravity field in place does not trigger a layout pass, so one is requested
        // here.
        adTagView.requestLayout();
    }

    /**
     * A size of -1 keeps that side as it is.
     */
    public void setCardSize(int width, int height) {
        // Needs layout params to exist already, which means the card has been given params or
        // added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Because -1 is also ViewGroup.LayoutParams.MATCH_PARENT, this method cannot set a side to
        // match_parent.
        if (width != -1) {
            params.width = width;
        }
        if (height != -1) {
            params.height = height;
        }
        // Setting the params again makes the view request a new layout.
        setLayoutParams(params);
    }

    public void setPreviewSize(int width, int height) {
        // Only stores the values in the inherited fields; nothing here requests a layout or
        // redraw.
        overrideWidth = width;
        overrideHeight = height;
    }

    public void setContentPadding(int horizontal, int vertical) {
        // Calls the four-argument overload with horizontal in the first and third positions and
        // vertical in the second and fourth.
        setContentPadding(horizontal, vertical, horizontal, vertical);
    }
}
