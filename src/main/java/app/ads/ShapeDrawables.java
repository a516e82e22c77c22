/*
 * Factories for GradientDrawable shapes: solid rounded rectangles filled from a colour resource,
 * stroked rectangles with an optional fill, and linear gradients with per-corner radii. Each call
 * returns a new drawable that is not shared with any other call.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ShapeDrawables {
    public static final ShapeDrawables instance = new ShapeDrawables();

    public static Drawable createSolidRoundRect(Context context, int color, float cornerDip){
        GradientDrawable dest = new GradientDrawable();
        dest.setShape        (GradientDrawable.RECTANGLE);
        // The radius is applied in pixels; no dp conversion is done here.
        dest.setCornerRadius (cornerDip);
        // color is a resource id resolved through the context, not an ARGB value.
        dest.setColor        (context.getResources().getColor(color));

        return dest;
    }

    public static Drawable createSolidRoundRectRadii(Context context, int color, float[] cornerDip){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii expects 8 values, one x/y pair per corner, going clockwise from the
        // top-left.
        gradientDrawable.setCornerRadii(cornerDip);
        gradientDrawable.setColor(context.getResources().getColor(color));
        return gradientDrawable;
    }

    public static Drawable createStrokedRoundRect(Context context, float cornerDip, int frameArgb, int frameWidth) {
        // A fill of 0 is fully transparent ARGB, so only the frame is visible.
        return createStrokedRoundRectFill(context, 0, cornerDip, frameArgb, frameWidth);
    }

    public static Drawable createStrokedRoundRectFill(Context context,
                                                      int fillArgb, float cornerDip, int frameArgb, int frameWidth) {
        GradientDrawable dest = new GradientDrawable();
        dest.setColor        (fillArgb);
        // frameWidth is in pixels.
        dest.setStroke       (frameWidth, frameArgb);
        dest.setCornerRadius (cornerDip);

        return dest;
    }

    public static Drawable createGradientRoundRect(float[] cornerRadii,
            GradientDrawable.Orientation orientation, int[] colors){
        // The colors are ARGB values spread evenly along the given orientation.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setShape         (GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii   (cornerRadii);
        return gradientDrawable;
    }

    private ShapeDrawables() {
    }
}
