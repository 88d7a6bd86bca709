/*
 * Stand-in for im.amomo.loading.LoadingIndicatorView of the amomo loading library (not served):
 * draws the project's copy of the library's pulse indicator while it is shown and attached.
 */
package im.amomo.loading;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.IndicatorBase;
import com.ixvonix.lib.PulseLoadingIndicator;

import java.util.List;

/**
 * Always draws a gray pulse indicator and passes any attributes only to View. Its animators exist
 * only while the view is visible and attached to a window; otherwise they are cancelled and
 * dropped.
 */
public class LoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IndicatorBase indicator = new PulseLoadingIndicator();
    private List<Animator> animators;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        indicator.setTarget(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }


    private void updateAnimation() {
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            if (animators == null) {
                animators = indicator.createAnimators();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
            animators = null;
        }
    }
}
