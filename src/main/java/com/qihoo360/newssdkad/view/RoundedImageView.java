package com.qihoo360.newssdkad.view;

import app.ads.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private final RectF roundRect = new RectF();
    private Paint maskPaint = null;
    private Paint cornerPaint = null;
    private int cornerRadius;

    private int roundedCorners;
    private static final int[] cornerFlags = new int[]{1, 2, 4, 8};

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        this.cornerRadius = array.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, 0);
        this.roundedCorners = array.getInt(R.styleable.RoundedImageView_riv_rounded_corners, 0xF);
        array.recycle();
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.maskPaint.setFilterBitmap(true);
        this.cornerPaint = new Paint();
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setFilterBitmap(true);
    }

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setCornerRadius(int cornerRadius) {
		if (this.cornerRadius != cornerRadius || roundedCorners != 3) {
			this.cornerRadius = cornerRadius;
			roundedCorners = 3;
			updateRoundRect();
			invalidate();
		}
	}

    @Override
	public void setAlpha(float alpha) {
		if (isRoundingEnabled()) {
			this.maskPaint.setAlpha((int) (255 * alpha));
			invalidate();
		} else {
			super.setAlpha(alpha);
		}
	}

    @Override
	public void draw(Canvas canvas) {
		if (!isRoundingEnabled()) {
			super.draw(canvas);
			return;
		}

		canvas.saveLayer(roundRect, cornerPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, cornerPaint);
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        canvas.restore();
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateRoundRect();
	}

	// Extends the rect past the view edge on the side whose corners stay square
	private void updateRoundRect() {
		if (isRoundingEnabled()) {
			int w = getWidth();
			int h = getHeight();
			if (hasCorner(1)
					&& hasCorner(8)
					&& hasCorner(8)
					&& hasCorner(4)) {
				roundRect.set(0, 0, w, h);
			} else if (hasCorner(1)
					&& hasCorner(2)) {
				roundRect.set(0, 0, w, h + cornerRadius);
			} else if (hasCorner(1)
					&& hasCorner(8)) {
				roundRect.set(0, 0, w + cornerRadius, h);
			} else if (hasCorner(2)
					&& hasCorner(4)) {
				roundRect.set(-cornerRadius, 0, w, h);
			}
		}
	}

    private boolean hasCorner(int corner) {
		return (roundedCorners & corner) == corner;
	}

    private boolean isRoundingEnabled() {
		return cornerRadius >= 1 && roundedCorners != 0;
	}

}
