/*
 * Draws one filled ring that grows from the centre and fades while an animation runs.
 * startRippleAnimation drives mPhase from 0 to 1 every 1500 ms, redrawing on each step, and onDraw
 * turns the phase into a radius and an alpha. stopRippleAnimation clears the animator, after which
 * onDraw draws nothing.
 */
package com.valmemex.risala.groups.db;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The recording view of the composer: rings widen from its centre while a voice message is recorded. */
public class RippleBackground extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x66006536);
        // FrameLayout skips onDraw by default, so without this line no ring would be drawn.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        // Cancels any running animator first so that only one updates mPhase.
        stopRippleAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPhase = 0f;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimator != null) {
            // Example: in a 200 by 300 view at phase 0.5 the radius is 50 and the alpha 80. At
            // phase 1 the ring reaches 100 and is fully transparent.
            float radius = Math.min(getWidth(), getHeight()) / 2f * mPhase;
            mPaint.setAlpha((int) (160 * (1 - mPhase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
