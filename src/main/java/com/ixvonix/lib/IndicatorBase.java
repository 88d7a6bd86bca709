package com.ixvonix.lib;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * An animated loading indicator drawn into a target view: its size is the view's, and each
 * animation step redraws the view.
 */
public abstract class IndicatorBase {
    /**
     * setTarget must come first: size and invalidation read the target and fail with
     * NullPointerException while it is null.
     */
    private View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    /**
     * postInvalidate may be called from any thread, such as an animator callback.
     */
    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Creates and starts the animators.
     */
    public abstract List<Animator> createAnimators();
}
