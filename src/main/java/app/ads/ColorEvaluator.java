/*
 * Animator evaluator that blends two packed ARGB integers. It gamma-decodes each color channel,
 * interpolates, and encodes the result again, while alpha is blended directly. One shared instance
 * is handed out by getInstance.
 */
package app.ads;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {
    private static final ColorEvaluator instance = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return instance;
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object v1, Object v2) {
        // Both endpoint values must be Integer objects; any other type throws ClassCastException
        // here.
        int startInt = (Integer) v1;
        float startA = ((startInt >> 24) & 255) / 255.0f;
        int endInt = (Integer) v2;
        // convert the color channels from sRGB to linear space
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2d);
        float startB = (float) Math.pow((startInt & 255) / 255.0f, 2.2d);
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float endB = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        // interpolate in linear space and convert back to sRGB
        float r = ((float) Math.pow(startR + (endR - startR) * fraction, 0.45454545454545453d)) * 255.0f;
        float g = ((float) Math.pow(startG + (endG - startG) * fraction, 0.45454545454545453d)) * 255.0f;
        float b = ((float) Math.pow(startB + fraction * (endB - startB), 0.45454545454545453d)) * 255.0f;
        // Alpha is interpolated without gamma and shifted into the top byte. The channels all stay
        // within 0..255 after rounding, so ORing them together cannot spill into a neighbouring
        // byte.
        int a = Math.round((startA + ((((endInt >> 24) & 255) / 255.0f) - startA) * fraction) * 255.0f) << 24;
        return Math.round(r) << 16 | a | Math.round(g) << 8 | Math.round(b);
    }
}
