package app.ads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws a bitmap; after round() with rounded corners of 8dp, the radius of the rounded placeholders.
 */
public final class RoundedDrawable extends BitmapDrawable {
    private final Path clip = new Path();
    private float radius;

    public RoundedDrawable(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }

    public void round() {
        radius = 8f * Resources.getSystem().getDisplayMetrics().density;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0f) {
            super.draw(canvas);
            return;
        }
        clip.reset();
        clip.addRoundRect(new RectF(getBounds()), radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
