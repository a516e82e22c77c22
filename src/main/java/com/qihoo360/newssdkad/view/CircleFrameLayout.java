package com.qihoo360.newssdkad.view;

import kotlin.jvm.internal.Intrinsics;
import app.ads.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CircleFrameLayout
        extends FrameLayout {
    protected CircleHelper circleHelper;

    protected final CircleHelper getCircleHelper() {
        CircleHelper circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        return circleHelper;
    }

    protected final void setCircleHelper(CircleHelper circleHelper) {
        Intrinsics.checkParameterIsNotNull(circleHelper, "<set-?>");
        this.circleHelper = circleHelper;
    }

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.circleHelper = new CircleHelper();
        CircleHelper circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        circleHelper.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        CircleHelper circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        View view = (View) this;
        RectF boundRectF = circleHelper.boundRectF;
        if (boundRectF == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boundRectF");
        }
        boundRectF.set(0.0F, 0.0F, w, h);
        boundRectF = circleHelper.boundRectF;
        if (boundRectF == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boundRectF");
        }
        int width = (int) boundRectF.width();
        boundRectF = circleHelper.boundRectF;
        if (boundRectF == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boundRectF");
        }
        int height = (int) boundRectF.height();
        RectF rectF = new RectF();
        rectF.left = view.getPaddingLeft();
        rectF.top = view.getPaddingTop();
        rectF.right = width - view.getPaddingRight();
        rectF.bottom = height - view.getPaddingBottom();
        Path clipPath = circleHelper.clipPath;
        if (clipPath == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clipPath");
        }
        clipPath.reset();
        // Corner radii as x/y pairs: top-left, top-right, bottom-right, bottom-left
        float[] radii = new float[8];
        int i = 0;
        int length = radii.length;
        while (i < length) {
            int nextIndex = i + 1;
            float radius;
            switch (i) {
                case 0:
                case 1:
                    radius = circleHelper.topLeftRadius;
                    break;
                case 2:
                case 3:
                    radius = circleHelper.topRightRadius;
                    break;
                case 4:
                case 5:
                    radius = circleHelper.bottomRightRadius;
                    break;
                case 6:
                case 7:
                    radius = circleHelper.bottomLeftRadius;
                    break;
                default:
                    radius = 0.0F;
                    break;
            }
            radii[i] = radius;
            i = nextIndex;
        }
        clipPath = circleHelper.clipPath;
        if (clipPath == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clipPath");
        }
        clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
        Region region = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        Region areaRegion = circleHelper.areaRegion;
        if (areaRegion == null) {
            Intrinsics.throwUninitializedPropertyAccessException("areaRegion");
        }
        clipPath = circleHelper.clipPath;
        if (clipPath == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clipPath");
        }
        areaRegion.setPath(clipPath, region);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        CircleHelper circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        circleHelper.saveLayer(canvas);
        super.dispatchDraw(canvas);
        circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        circleHelper.restoreLayer(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        CircleHelper circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        if (circleHelper.clipBackground) {
            circleHelper = this.circleHelper;
            if (circleHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
            }
            circleHelper.saveLayer(canvas);
            super.draw(canvas);
            circleHelper = this.circleHelper;
            if (circleHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
            }
            circleHelper.restoreLayer(canvas);
            return;
        }
        super.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        CircleHelper circleHelper = this.circleHelper;
        if (circleHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleHelper");
        }
        boolean hitOutOfRegion;
        if (circleHelper.clipBackground) {
            Region areaRegion = circleHelper.areaRegion;
            if (areaRegion == null) {
                Intrinsics.throwUninitializedPropertyAccessException("areaRegion");
            }
            hitOutOfRegion = !areaRegion.contains((int) ev.getX(), (int) ev.getY());
        } else {
            hitOutOfRegion = false;
        }
        if (!hitOutOfRegion) {
            circleHelper = null;
        }
        if (circleHelper != null) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public static class CircleHelper {
        float topLeftRadius;
        float topRightRadius;
        float bottomLeftRadius;
        float bottomRightRadius;
        public boolean clipBackground;
        public RectF boundRectF;
        public Path clipPath;
        public Region areaRegion;
        private RectF spareRect;
        private Paint mPaint;

        public final void init(Context context, AttributeSet attrs) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleFrameLayout);
                this.topLeftRadius = (float) ta.getDimensionPixelSize(R.styleable.CircleFrameLayout_round_corner_top_left, 0);
                this.topRightRadius = (float) ta.getDimensionPixelSize(R.styleable.CircleFrameLayout_round_corner_top_right, 0);
                this.bottomLeftRadius = (float) ta.getDimensionPixelSize(R.styleable.CircleFrameLayout_round_corner_bottom_left, 0);
                this.bottomRightRadius = (float) ta.getDimensionPixelSize(R.styleable.CircleFrameLayout_round_corner_bottom_right, 0);
                this.clipBackground = ta.getBoolean(R.styleable.CircleFrameLayout_clip_background, true);
                ta.recycle();
            }
            this.mPaint = new Paint();
            Paint paint = this.mPaint;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaint");
            }
            paint.setColor(-1);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            this.clipPath = new Path();
            this.areaRegion = new Region();
            this.boundRectF = new RectF();
            this.spareRect = new RectF();
        }

        public void saveLayer(Canvas canvas) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            RectF rectF = this.boundRectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boundRectF");
            }
            canvas.saveLayer(rectF, (Paint) null, 31);
        }

        public void restoreLayer(Canvas canvas) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            if (Build.VERSION.SDK_INT < 19) {
                Paint paint = this.mPaint;
                if (paint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPaint");
                }
                paint.setXfermode((Xfermode) new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Path path = this.clipPath;
                if (path == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clipPath");
                }
                Paint paint2 = this.mPaint;
                if (paint2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPaint");
                }
                canvas.drawPath(path, paint2);
            } else {
                drawOutsideClip(canvas);
            }
            Paint paint3 = this.mPaint;
            if (paint3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaint");
            }
            paint3.setXfermode(null);
            canvas.restore();
        }

        public final void drawOutsideClip(Canvas canvas) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            if (Build.VERSION.SDK_INT < 19) {
                return;
            }
            Paint paint = this.mPaint;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaint");
            }
            paint.setXfermode((Xfermode) new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path = new Path();
            RectF rectF = this.boundRectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boundRectF");
            }
            float width = rectF.width();
            rectF = this.boundRectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boundRectF");
            }
            path.addRect(0.0F, 0.0F, width + 0.1F, rectF.height(), Path.Direction.CW);
            Path path2 = this.clipPath;
            if (path2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clipPath");
            }
            path.op(path2, Path.Op.DIFFERENCE);
            Paint paint2 = this.mPaint;
            if (paint2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaint");
            }
            canvas.drawPath(path, paint2);
        }
    }
}
