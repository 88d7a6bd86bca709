/*
 * A CardView that sizes one side from the other using a width-to-height ratio, read from the
 * card_ratio attribute or set in code. When the parent fixes exactly one dimension and the ratio
 * isn't near zero, the other dimension is replaced with an exact size before CardView measures.
 * Otherwise measurement passes through unchanged.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.obtetix.lib.views.RatioFrameLayout;

public class RatioCardView extends CardView {
    public RatioCardView(Context context) {
        this(context, null);
    }

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView);
        // Defaults to 0, which leaves measuring unchanged.
        ratio = a.getFloat(R.styleable.RatioCardView_card_ratio, 0.f);
        a.recycle();
    }

    public void setRatio(float ratio) {
        // Doesn't request a new layout, so the ratio takes effect at the next measure pass.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wms = MeasureSpec.getMode(widthMeasureSpec);
        final int hms = MeasureSpec.getMode(heightMeasureSpec);
        final int wSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int hSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (wms == MeasureSpec.EXACTLY && hms != MeasureSpec.EXACTLY
                && !RatioFrameLayout.approximatelyEqual(ratio, 0.f)) {
            // Padding is removed before dividing and added back afterwards, so the ratio applies
            // to the content. Width 300 with ratio 1.5 gives 300 / 1.5 + 0.5 = 200.5, which is
            // truncated to 200.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (wSize / ratio
                    + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (wms != MeasureSpec.EXACTLY && hms == MeasureSpec.EXACTLY
                && !RatioFrameLayout.approximatelyEqual(ratio, 0.f)) {
            // Height 200 with ratio 1.5 gives 200 * 1.5 + 0.5 = 300.5, which is truncated to a
            // width of 300.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (hSize * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This initializer runs right after the superclass constructor and before the constructor
     * body, so the attribute value read there is kept.
     */
    protected float ratio = 0.f;

}
