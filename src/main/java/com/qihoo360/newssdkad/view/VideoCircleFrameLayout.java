/*
 * Rounds a frame layout's content by installing a CircleClipHelper in init, which the base
 * CircleFrameLayout then uses around drawing. Below API 21 the helper clips the canvas to its
 * path; from API 21 it saves a layer and, on restore, calls drawOutsideClip on it.
 */
package com.qihoo360.newssdkad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

public final class VideoCircleFrameLayout extends CircleFrameLayout{
    public VideoCircleFrameLayout(Context context) {
        // Chains down to the three-argument constructor, passing null attributes and then a
        // default style of 0.
        this(context, (AttributeSet)null);
    }

    public VideoCircleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCircleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The helper must be set before getCircleHelper reads it back for initialisation.
        this.setCircleHelper((CircleFrameLayout.CircleHelper)(new VideoCircleFrameLayout.CircleClipHelper()));
        CircleFrameLayout.CircleHelper circleHelper = this.getCircleHelper();
        circleHelper.init(context, attrs);
    }

    public static final class CircleClipHelper extends CircleFrameLayout.CircleHelper {
        @Override
        public void saveLayer(Canvas canvas) {
            // Older platforms take the direct path clip instead of a saved layer.
            if(Build.VERSION.SDK_INT < 21) {
                canvas.clipPath(this.clipPath);
            } else {
                canvas.saveLayer(this.boundRectF, null, 31);
            }

        }

        @Override
        public void restoreLayer(Canvas canvas) {
            // Only layered drawing needs finishing here; below API 21 the clip was applied
            // directly in saveLayer.
            if(Build.VERSION.SDK_INT >= 21) {
                this.drawOutsideClip(canvas);
            }

        }
    }
}
