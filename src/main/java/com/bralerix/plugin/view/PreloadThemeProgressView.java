/*
 * Draws a round progress indicator: a filled oval covering the whole view, with a white arc
 * stroked inside it. The arc sweeps clockwise from the top in proportion to progress over
 * maxProgress. Every constructor sets up the two paints once, onSizeChanged derives both
 * rectangles from the view size, and onDraw only reads them.
 */
package com.bralerix.plugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public class PreloadThemeProgressView extends View {
    private int maxProgress = 100;
    private int progress = 0;

    private RectF ovalRect = new RectF();
    private RectF arcRect = new RectF();

    private Paint backgroundPaint = new Paint();
    private Paint progressPaint = new Paint();

    public PreloadThemeProgressView(Context context) {
        super(context);
        initPaints();
    }

    public PreloadThemeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PreloadThemeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.preload_theme_progress_background));
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(
                getResources().getDimension(R.dimen.preload_theme_loading_stroke_width));

    }

    /**
     * No range check is made; the value goes straight into the sweep angle computed in onDraw, and
     * the view redraws at once.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ovalRect.set(0, 0, w, h);

        // The stroke is centred on the arc path, so the arc is inset by the resource inset plus
        // half the stroke width to keep the whole line inside that inset; the sum is truncated to
        // int.
        int offset =
                (int) (getResources().getDimensionPixelSize(R.dimen.preload_theme_progress_inset)
                        + progressPaint.getStrokeWidth() / 2);
        arcRect.set(ovalRect);
        arcRect.inset(offset, offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(ovalRect, backgroundPaint);

        // Multiplying before dividing keeps integer precision, e.g. progress 25 gives 25 * 360 /
        // 100 = 90 degrees, where 25 / 100 first would give 0.
        int angle = progress * 360 / maxProgress;
        // Canvas angles start at 3 o'clock and grow clockwise, so 270 puts the start at the top;
        // useCenter false draws only the curved line, not a wedge.
        canvas.drawArc(arcRect, 270, angle, false, progressPaint);
    }
}
