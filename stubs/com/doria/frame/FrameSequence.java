// Stand-in for the browser's animated-image decoder (com.doria.frame.FrameSequence): decodes an image from a stream
// or bytes and renders its frames into bitmaps. Over android.graphics.BitmapFactory it decodes the first frame, the
// one the plug-in renders (a still image is a one-frame sequence; of an animated one, its first frame).
package com.doria.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameSequence {
    private final Bitmap frame;

    private FrameSequence(Bitmap frame) {
        this.frame = frame;
    }

    /** Null when the bytes hold no image BitmapFactory can decode. */
    public static FrameSequence decodeByteArray(byte[] data) {
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        return frame != null ? new FrameSequence(frame) : null;
    }

    /** Null when the stream holds no image BitmapFactory can decode. */
    public static FrameSequence decodeStream(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return decodeByteArray(out.toByteArray());
    }

    public int getWidth() {
        return frame.getWidth();
    }

    public int getHeight() {
        return frame.getHeight();
    }

    public Renderer createRenderer() {
        return new Renderer();
    }

    /** Draws frames of the sequence into bitmaps of its size. */
    public final class Renderer {
        private Renderer() {
        }

        /** Draws frame frameNr into output; returns the delay before the next frame, in ms (none after the last). */
        public long renderFrame(int frameNr, Bitmap output, int previousFrameNr) {
            if (frameNr != 0) {
                throw new IllegalArgumentException("frame " + frameNr + " out of range: the sequence has 1 frame");
            }
            Canvas canvas = new Canvas(output);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(frame, 0f, 0f, new Paint(Paint.FILTER_BITMAP_FLAG));
            return 0L;
        }
    }
}
