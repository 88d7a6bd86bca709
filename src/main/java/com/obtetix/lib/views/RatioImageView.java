/*
 * An image view that keeps width / height equal to a ratio, read from the image_ratio attribute or
 * set through setRatio. When exactly one dimension is EXACTLY, it derives the other from it,
 * measured inside the padding. A ratio of exactly 0 leaves measuring unchanged; unlike a tolerance
 * check, any other value is applied.
 */
package com.obtetix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public class RatioImageView extends AppCompatImageView {
    private static final float DEFAULT_RATIO = 0.0f;
    private float ratio = DEFAULT_RATIO;

    public RatioImageView(@NonNull Context context) {
        this(context, null);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = a.getFloat(R.styleable.RatioImageView_image_ratio, DEFAULT_RATIO);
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

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            if (ratio != DEFAULT_RATIO) {
                // Example: an exact width of 400 with no padding and a ratio of 2 gives 400 / 2 +
                // 0.5, truncated to an exact height of 200.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            if (ratio != DEFAULT_RATIO) {
                // Example: an exact height of 100 with 8 px left and right padding and a ratio of
                // 0.75 gives 75 + 16, an exact width of 91.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
