/*
 * Maps animation progress to a value that swings past 1 and back, in a sine wave that shrinks
 * toward 1; the period field sets the wavelength.
 */
package app.ads;

import android.view.animation.Interpolator;

public final class ElasticInterpolator implements Interpolator {
    private float period = 0.75f;

    // Exponentially decaying sine wave: overshoots and settles at 1.
    @Override
    public final float getInterpolation(float f) {
        // At f=1 this factor is 2^-10, about 0.001, so the output ends within about 0.001 of 1.
        double pow = Math.pow(2.0d, -10.0f * f);
        float period = this.period;
        double shifted = f - period / 4.0f;
        return (float) (pow * Math.sin(shifted * 1.8849555921538759d / period) + 1.0d);
    }
}
