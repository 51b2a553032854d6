package com.tellezo.tetoen.animation;

import android.view.animation.Interpolator;

/**
 * A damped bounce: overshoots 1 and swings back around it, the swings shrinking with amplitude
 * (the decay time) and coming as often as frequency says.
 */
public class BounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
