/*
 * Draws three dots in a row that shrink and fade in a repeating pulse. Animators write each dot's
 * scale and alpha into the two arrays and request a redraw, and draw reads those arrays on every
 * frame. createAnimators starts its animators before returning them.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class PulseLoadingIndicator extends IndicatorBase {

    public static final float MAX_SCALE = 1.0f;
    public static final int MAX_ALPHA = 255;
    private float[] scales = new float[]{MAX_SCALE, MAX_SCALE, MAX_SCALE};
    int[] alphas = new int[]{MAX_ALPHA, MAX_ALPHA, MAX_ALPHA};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // At width 108 the radius is (108 - 8) / 10 = 10, so three diameters (60) and two gaps (8)
        // span 68 px.
        float radius = (getWidth() - circleSpacing * 2) / 10;
        // x is the centre of the first dot, one diameter plus one gap left of the middle: at width
        // 108 it is 54 - 24 = 30, giving centres 30, 54 and 78.
        float x = getWidth()/2 - (radius * 2 + circleSpacing);
        float y = getHeight()/2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Delays of 350, 0 and 350 ms start the middle dot first; the outer pair follow half of
        // the 700 ms cycle later and pulse together, opposite to it.
        int[] delays = new int[]{350, 0, 350};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.75f, 1);
            scaleAnim.setDuration(700);
            // The pulse repeats until the animators are cancelled.
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();

            // Alpha runs from 255 to 51 (integer 255 / 5) and back, in step with the scale going
            // from 1 to 0.75 and back.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(MAX_ALPHA, MAX_ALPHA / 5, MAX_ALPHA);
            alphaAnim.setDuration(700);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.start();

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }

        return animators;
    }
}
