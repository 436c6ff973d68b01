// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation.ChartAnimator), not served by a registry: the x/y reveal phases of a chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateX(int durationMillis) {
        // Uses ValueAnimator's default interpolator, whereas MPAndroidChart's animateX(int) eases
        // linearly.
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillis);
        animatorX.addUpdateListener(animation -> {
            mPhaseX = (float) animation.getAnimatedValue();
            mListener.onAnimationUpdate(animation);
        });
        animatorX.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = phase;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = phase;
    }
}
