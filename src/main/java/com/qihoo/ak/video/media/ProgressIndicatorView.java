/*
 * Draws a horizontal progress track with a 30-pixel square thumb that slides along it. The
 * constructor builds a thin, full-width line and the thumb, then posts them to the main thread to
 * be added. A global-layout listener records the view's width. setProgress turns a value into the
 * thumb's left margin and posts a layout update. It does nothing until a width has been measured
 * and setMaxProgress has set a nonzero maximum.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.lifecycle.AppContext;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public final class ProgressIndicatorView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    ImageView thumbView;
    RelativeLayout.LayoutParams thumbParams;
    private int layoutWidth;
    private int maxProgress;
    private int thumbSize;
    private WeakReference<Context> contextRef;
    private boolean ready = false;

    public ProgressIndicatorView(Context context) {
        super(context);
        this.contextRef = new WeakReference(context);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        Context ctx = this.contextRef != null ? (Context) this.contextRef.get() : null;
        if (ctx != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, 4);
            layoutParams.addRule(13);
            layoutParams.setMargins(5, 0, 5, 0);
            View view = new View(ctx);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(-1);
            this.thumbParams = new RelativeLayout.LayoutParams(30, 30);
            this.thumbParams.addRule(15);
            this.thumbView = new ImageView(ctx);
            this.thumbView.setLayoutParams(this.thumbParams);
            this.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.thumbView.setImageDrawable(IconDrawables.iconNine);
            this.thumbSize = 30;
            AppContext.runOnMainThread(new AddViewsTask(this, view));
        }
    }

    public final void setMaxProgress(int i) {
        this.maxProgress = i;
    }

    public final void setProgress(int i) {
        if (this.layoutWidth != 0) {
            if (this.maxProgress != 0 && this.thumbSize != 0) {
                // The thumb moves across the width minus the thumb's size, so its right edge stays
                // within the track. For example, width 330, thumb 30 and progress 50 of 100 give
                // 50/100 = 0.5, then 300 × 0.5 = leftMargin 150.
                BigDecimal divide = new BigDecimal((long) i).divide(new BigDecimal((long) this.maxProgress), 10, 6);
                BigDecimal multiply = new BigDecimal((long) (this.layoutWidth - this.thumbSize)).multiply(divide);
                this.thumbParams.leftMargin = multiply.intValue();
                AppContext.runOnMainThread(new UpdateThumbLayoutTask(this));
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
        int width = getWidth();
        // A zero width from a layout pass before measurement is ignored, so a known width is not
        // lost.
        if (width != 0 && this.layoutWidth != width) {
            this.layoutWidth = width;
        }
    }
}
