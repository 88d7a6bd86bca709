/*
 * Builds a looping vertical hop. Each 1.5 s cycle moves the view up 15 px and back twice across
 * seven keyframes, 250 ms apart, with linear timing. It starts only if needStart is true.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ShakeAnimator {

    public static ObjectAnimator createShakeAnimator(View view, boolean needStart) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 0f, -15f, 0f, -15f, 0f, 0f);
        objectAnimator.setDuration(1500);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        if (needStart) {
            objectAnimator.start();
        }
        return objectAnimator;
    }


}
