/*
 * Draws a growing translucent circle over an image button, centred on the touch point or on a
 * point given to startRipple. A touch-down or startRipple sets the centre, finds the radius that
 * reaches the farthest corner, and schedules a frame. Each onDraw then grows currentRadius by
 * radiusStep and reschedules itself until the radius passes maxRadius, when it draws one full
 * circle and sets finished. Releasing or cancelling the touch enlarges the step so the rest of the
 * ripple runs faster. bounds comes from onMeasure and must be set before updateMaxRadius uses it.
 */
package com.bralerix.plugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * {@link AppCompatImageButton} supporting touch feedback.
 */
@SuppressWarnings("unused")
public class RippleImageButton extends AppCompatImageButton {
    private final int duration = 240;
    private final int interval = 10;
    private final Rect bounds = new Rect();
    private int centerX;
    private int centerY;
    private boolean finished;
    private int maxRadius;
    private int radiusStep;
    private int currentRadius;
    private int steps;
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressPending = false;

    public RippleImageButton(Context context) {
        super(context);
        initView(context);
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RippleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // ARGB colour: black with an alpha of 0x10, so the ripple only slightly darkens the image.
        ripplePaint.setColor(0x10000000);
        // 240 / 10 gives 24, the divisor used to size each radius step.
        steps = duration / interval;
        finished = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (finished) {
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
            // With a zero step nothing is drawn and no further frame is scheduled, so finished
            // stays false until a later touch or startRipple.
            if (radiusStep == 0) {
                return;
            }
            currentRadius = currentRadius + radiusStep;
            // Past the farthest corner, one full-size circle is drawn and the ripple ends; the
            // extra frame lets the next draw take the finished branch, which clears the circle.
            if (currentRadius > maxRadius) {
                currentRadius = 0;
                canvas.drawCircle(centerX, centerY, maxRadius, ripplePaint);
                finished = true;
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                canvas.drawCircle(centerX, centerY, currentRadius, ripplePaint);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds start at 0,0 because touch coordinates are view-local.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private void updateMaxRadius() {
        // The distance from the centre to each of the four corners is taken, and the largest is
        // the radius that covers the whole view from that centre.
        maxRadius = maxOf(
                (int) Math.sqrt(
                        (bounds.left - centerX) * (bounds.left - centerX) + (bounds.top - centerY)
                                * (bounds.top - centerY)),
                (int) Math.sqrt((bounds.right - centerX) * (bounds.right - centerX) + (bounds.top
                        - centerY) * (bounds.top - centerY)),
                (int) Math.sqrt((bounds.left - centerX) * (bounds.left - centerX) + (bounds.bottom
                        - centerY) * (bounds.bottom - centerY)),
                (int) Math.sqrt(
                        (bounds.right - centerX) * (bounds.right - centerX) + (bounds.bottom
                                - centerY) * (bounds.bottom - centerY)));
        // For example, maxRadius 100 gives 100 / 24 = 4, then 4 / 2 = 2 pixels per frame; any
        // maxRadius below 48 gives a step of 0.
        radiusStep = maxRadius / steps / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                finished = false;
                int actionIndex = MotionEventCompat.getActionIndex(event);
                int id = MotionEventCompat.getPointerId(event, actionIndex);
                if (id == -1) break;
                centerX = (int) MotionEventCompat.getX(event, actionIndex);
                centerY = (int) MotionEventCompat.getY(event, actionIndex);
                // pressPending is cleared while the ripple is set up and then restored, so a
                // touch-down leaves its value as it was before.
                boolean priPending = pressPending;
                pressPending = false;
                updateMaxRadius();
                ViewCompat.postInvalidateOnAnimation(this);
                pressPending = priPending;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The compound assignment truncates back to int, e.g. a step of 2 becomes 5.
                radiusStep *= 2.5f;
        }
        // Every event still goes to the superclass, so normal press and click handling continues.
        return super.onTouchEvent(event);
    }

    /**
     * Returns 0 when given no values; otherwise the result starts from the first value and keeps
     * the larger on each pass.
     */
    private int maxOf(int... values) {
        int result = 0;
        if(values.length == 0) return 0;

        result = values[0];
        for (int i : values) {
            result = result >= i ? result : i;
        }
        return result;
    }

    /**
     * Lets code start a ripple without a touch; x and y are in the same view-local pixels as touch
     * coordinates.
     */
    public void startRipple(int x, int y) {
        // Returns early only when width and height are both zero.
        if (getWidth() == 0 && getHeight() == 0) return;
        pressPending = true;
        centerX = x;
        centerY = y;
        finished = false;
        updateMaxRadius();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
