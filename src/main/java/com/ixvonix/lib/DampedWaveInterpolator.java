/*
 * Maps progress 0..1 to one wave: over the first third it rises from 0 to 1 along a sine, and over
 * the rest it falls back to 0 along a squared sine.
 */
package com.ixvonix.lib;

import android.animation.TimeInterpolator;

public class DampedWaveInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {

        float xValue = input * 6;
        float xOffset = 0;
        // This shift is 8: at x = 2 the phase is -3π/2, so the sine is 1 and the output is 1; at x
        // = 6 the phase is -π/2, so the output is 0.
        float waveStart =  (3 - 0.33333334f) * 6 / 2;

    /*
      Grow wave
     */
        if (xValue >= 0
                &&
                xValue < (1 - (1 - 0.33333334f)) * 6) {
            xValue = xValue - 0.33333334f * 6 / 2 - xOffset;
            return (float) (Math.sin(xValue * (Math.PI / (6 * 0.33333334f))) * 0.5f + 0.5f);

        }
    /*
      Shrink wave
     */
        else if (xValue >= (1 - (1 - 0.33333334f)) * 6

                &&
                xValue < 6) {
            xValue = xValue - waveStart - xOffset;
            return (float) Math.pow(Math.sin(xValue * (Math.PI / ((1 - 0.33333334f) * 6))) * 0.5f + 0.5f, 2.0);
        }

        return 0;
    }
}
