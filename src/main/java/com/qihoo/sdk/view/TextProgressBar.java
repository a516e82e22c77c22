/*
 * A TextView that shows centered text over two stacked drawables. The drawables are a background
 * and a progress layer whose drawable level follows a 0 to 100 progress value. Both drawables are
 * painted in onDraw before the text.
 */
package com.qihoo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TextProgressBar extends TextView {

    private int progress;
    private Drawable bgDrawable;
    private Drawable progressDrawable;

    public TextProgressBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 要显示的值
     */
    public void setProgress(int d) {
        // Values above 100 are stored as 100 while the text shows the value as passed, so 150
        // stores 100 and reads 150%.
        progress = (Math.min(d, 100));
        setText(String.valueOf(d) + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != bgDrawable) {
            bgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            bgDrawable.draw(canvas);
        }

        if (null != progressDrawable) {
            progressDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // Scales progress to the drawable level range 0 to 10000, so 45 becomes 4500, which a
            // clip drawable draws as 45 percent filled.
            progressDrawable.setLevel(progress * 100);
            progressDrawable.draw(canvas);
        }

        // The text is drawn last so it sits above both drawables.
        super.onDraw(canvas);
    }

    public final void setTextAndProgress(String text, int progress) {
        super.setText(text);
        // Stored as given, without the cap applied in setProgress.
        this.progress = progress;
    }

    public void setTextDimen(float textDimen) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimen);
    }

    /**
     * 设背景图片
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Kept for onDraw instead of being passed to the View, so it is painted at full view size
        // beneath the progress layer.
        bgDrawable = background;

        invalidate();
    }

    /**
     * 设进度图片
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;

        invalidate();
    }
}
