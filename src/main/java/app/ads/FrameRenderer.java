/*
 * Draws the first frame of a FrameSequence into a caller-supplied bitmap, using a freshly created
 * renderer on each call; the singleton instance holds no state.
 */
package app.ads;

import android.graphics.Bitmap;

import com.doria.frame.FrameSequence;

public final class FrameRenderer {
    public static final FrameRenderer INSTANCE = new FrameRenderer();

    private FrameRenderer() {
    }

    public static void drawFrame(FrameSequence frameSequence, Bitmap bitmap) {
        frameSequence.createRenderer().renderFrame(0, bitmap, -1);
    }
}
