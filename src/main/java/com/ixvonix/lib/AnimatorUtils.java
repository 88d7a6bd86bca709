/*
 * Builds an endless bobbing animation on a view's translationY and starts it only when autoPlay is
 * true. The seven values split each 1500 ms cycle into six 250 ms steps: hold, up 15 px, down, up,
 * down, hold.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimatorUtils {

    public static ObjectAnimator createTranslationAnimator(View target, boolean autoPlay) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "translationY", 0f, 0f, -15f, 0f, -15f, 0f, 0f);
        translationAnimator.setDuration(1500);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setInterpolator(new LinearInterpolator());
        if (autoPlay) {
            translationAnimator.start();
        }
        return translationAnimator;
    }
}
