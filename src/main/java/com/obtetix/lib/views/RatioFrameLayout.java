/*
 * A FrameLayout that keeps width / height equal to a ratio. When exactly one dimension is measured
 * EXACTLY, it derives the other dimension from it. The ratio comes from the layout_ratio attribute
 * or from setRatio, and a ratio within EPSILON of zero turns this off.
 */
package com.obtetix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public class RatioFrameLayout extends FrameLayout {
    private static final float EPSILON = 0.001f;

    /**
     * Width divided by height, measured inside the padding.
     */
    private float ratio = 0.0f;

    public RatioFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        ratio = a.getFloat(R.styleable.RatioFrameLayout_layout_ratio, 0.0f);
        a.recycle();
    }

    /**
     * Does not request a new layout; the value is used at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Example: an exact width of 300 with 10 px padding on each side and a ratio of 1.5 gives
        // 280 / 1.5 + 0.5 = 187, which becomes an exact height of 207 once padding is added. When
        // both or neither dimension is exact, the specs pass through unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            if (!approximatelyEqual(ratio, 0.0f)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            if (!approximatelyEqual(ratio, 0.0f)) {
                // Example: an exact height of 200 with no padding and a ratio of 1.5 gives an
                // exact width of 300.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * For example, a ratio of 0.0005 counts as zero and disables the sizing.
     */
    public static boolean approximatelyEqual(float f1, float f2) {
        return Math.abs(f2 - f1) < EPSILON;
    }
}
