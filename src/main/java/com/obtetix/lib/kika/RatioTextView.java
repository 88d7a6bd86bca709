/*
 * TextView that can keep a fixed width-to-height ratio. When exactly one dimension is EXACTLY and
 * the ratio is non-zero, onMeasure derives the other dimension from it and forces that one EXACTLY
 * before normal TextView measuring. The ratio comes from the view_ratio attribute or from
 * setRatio.
 */
package com.obtetix.lib.kika;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.views.RatioFrameLayout;

public class RatioTextView extends AppCompatTextView {

    /**
     * Content width divided by content height; zero turns the aspect rule off.
     */
    private float ratio = 0;

    public RatioTextView(Context context) {
        this(context , null);
    }

    public RatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes =  context.obtainStyledAttributes(attrs, R.styleable.RatioTextView);
        ratio = attributes.getFloat(R.styleable.RatioTextView_view_ratio, 0);
        attributes.recycle();
    }

    public void setRatio(float ratio){
        // Does not request a layout itself, so the new ratio takes effect on the next measure
        // pass.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is subtracted so the ratio applies to the content area, and it is added back to
        // the derived size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && !RatioFrameLayout.approximatelyEqual(ratio, 0f)) {
            // Adding 0.5 rounds to the nearest pixel. For example, an exact width of 300, no
            // padding and ratio 1.5 give 300 / 1.5 + 0.5 = 200.5, so the height is 200.
            int height = (int) (widthSize / ratio + 0.5f) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && !RatioFrameLayout.approximatelyEqual(ratio, 0f)) {
            int width = (int) (heightSize * ratio + 0.5f) + getPaddingLeft() + getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        // When both or neither dimension is EXACTLY, or the ratio is about zero, the specs pass
        // through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
