/*
 * Static bitmap and drawable helpers: cutting a bitmap to a circle, shrinking a bitmap by
 * re-encoding it as JPEG and decoding it with a sample size, and building a rounded
 * GradientDrawable that can be wrapped in a horizontal ClipDrawable. The methods share no state;
 * imageDir is a path constant fixed when the class loads.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.Gravity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    /**
     * This is resolved once, from the external storage root, when the class is first loaded.
     */
    public final static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/sdkcache/" + "images";

    /**
     * 将bitmap 渲染成圆形
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        if (null == bitmap) return null;
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The integer division runs before the float conversion, so an odd short side loses half a
        // pixel: a 101x80 bitmap gives a radius of 40.
        float radius = Math.min(width, height) / 2;
        Bitmap dest = bitmap;
        if (null == dest) return null;
        // The output has the same size as the source, and pixels outside the circle stay
        // transparent because a new ARGB_8888 bitmap starts with every pixel zero.
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.translate(0, 0);

        // The shader bitmap and the canvas have the same size, so the circle samples source pixels
        // one to one; CLAMP would only matter outside the source bounds.
        BitmapShader bitmapShader = new BitmapShader(dest, Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setShader(bitmapShader);

        // The center also uses integer division: a width of 101 gives 50.
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        return canvasBitmap;
    }

    /**
     * 自动缩放bitmap
     *
     * @param bitmap original bitmap
     * @param maxW   max width
     * @param maxH   max height
     */
    public static Bitmap scaleDown(Bitmap bitmap, float maxW, float maxH) {
        Bitmap dest = null;
        if (null == bitmap) return dest;
        // Create a byte array output stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compress the bitmap to JPEG bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The size is in KiB, so JPEG output above 1 MiB at quality 100 is encoded again at
        // quality 50 before decoding.
        int size = baos.toByteArray().length / 1024;
        if (size > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        // Create a byte array input stream from the byte array output stream.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(bais, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int sc = 1;
        // The longer side is divided by its limit and truncated. For example, 4000x3000 with maxW
        // 1080 gives 4000/1080 = 3.7, truncated to 3; an image within its limits keeps 1.
        if (w >= h && w > maxW) {
            sc = (int) (options.outWidth / maxW);
        } else if (w < h && h > maxH) {
            sc = (int) (options.outHeight / maxH);
        }
        // A result that is not positive falls back to decoding at full size.
        options.inSampleSize = sc > 0 ? sc : 1;
        // The bounds pass has already consumed the first stream, so a new stream over the same
        // bytes is needed.
        bais = new ByteArrayInputStream(baos.toByteArray());
        dest = BitmapFactory.decodeStream(bais, null, options);
        return dest;
    }

    /**
     * @param cornerWh  corner radius
     * @param borderWh  stroke color, no stroke when 0
     * @param colorFill fill color, transparent when 0
     * @param alpha     wraps the drawable in a ClipDrawable when true
     */
    public static Drawable createRoundDrawable (Context context, int cornerWh, int borderWh, int colorFill, boolean alpha) {

        GradientDrawable dest = new GradientDrawable();
        // The corner radius is used as given, in pixels.
        dest.setCornerRadius      (cornerWh);

        if (borderWh != 0) {
            // borderWh is only checked against 0 and then passed as the stroke colour; the stroke
            // width is always 0.5dp.
            dest.setStroke(ScreenUtils.dp2px(context, 0.5f), borderWh);
        }

        if (colorFill != 0) {
            dest.setColor(colorFill);
        } else {
            // A fill of 0 gives a fully transparent shape, so only the stroke (if any) is drawn.
            dest.setColor(Color.parseColor("#00000000"));
        }

        if (!alpha) return dest;

        // A ClipDrawable starts at level 0 and draws nothing until setLevel is called; level 10000
        // shows all of it, clipped from the left.
        return new ClipDrawable(dest, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

}
