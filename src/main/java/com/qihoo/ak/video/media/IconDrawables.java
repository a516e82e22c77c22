package com.qihoo.ak.video.media;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 播放器用到的图标，在代码中绘制（白色图形，按所在 View 的大小缩放）
 */
public final class IconDrawables {
    private static final int THUMB = 1;
    private static final int SOUND_OFF = 2;
    private static final int SOUND_ON = 3;
    private static final int CLOSE = 4;
    private static final int PLAY = 5;
    private static final int PAUSE = 6;
    private static final int UNLOCKED = 7;
    private static final int LOCKED = 8;

    // 进度条上的圆形滑块
    public static final Drawable iconNine = new IconDrawable(THUMB);
    // 激励视频下载按钮背景
    public static final Drawable buttonBackground = createButtonBackground();
    public static final Drawable closeSoundIcon = new IconDrawable(SOUND_OFF);
    public static final Drawable playSoundIcon = new IconDrawable(SOUND_ON);
    public static final Drawable closeIcon = new IconDrawable(CLOSE);
    public static final Drawable playDrawable = new IconDrawable(PLAY);
    public static final Drawable pauseDrawable = new IconDrawable(PAUSE);
    public static final Drawable unlockedDrawable = new IconDrawable(UNLOCKED);
    public static final Drawable lockedDrawable = new IconDrawable(LOCKED);

    private static Drawable createButtonBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FF3D7EFF"));
        drawable.setCornerRadius(12);
        return drawable;
    }

    static final class IconDrawable extends Drawable {
        private final int kind;
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);

        IconDrawable(int kind) {
            this.kind = kind;
            fill.setColor(Color.WHITE);
            fill.setStyle(Paint.Style.FILL);
            stroke.setColor(Color.WHITE);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeCap(Paint.Cap.ROUND);
            shade.setColor(Color.parseColor("#80000000"));
            shade.setStyle(Paint.Style.FILL);
        }

        @Override
        public final void draw(Canvas canvas) {
            Rect b = getBounds();
            float size = Math.min(b.width(), b.height());
            if (size <= 0) {
                return;
            }
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = size / 2f;
            stroke.setStrokeWidth(Math.max(1f, size / 10f));
            switch (kind) {
                case THUMB:
                    canvas.drawCircle(cx, cy, r, fill);
                    break;
                case SOUND_OFF:
                    drawSpeaker(canvas, cx, cy, r);
                    canvas.drawLine(cx + r * 0.25f, cy - r * 0.35f, cx + r * 0.95f, cy + r * 0.35f, stroke);
                    canvas.drawLine(cx + r * 0.25f, cy + r * 0.35f, cx + r * 0.95f, cy - r * 0.35f, stroke);
                    break;
                case SOUND_ON:
                    drawSpeaker(canvas, cx, cy, r);
                    canvas.drawArc(new RectF(cx - r * 0.3f, cy - r * 0.45f, cx + r * 0.5f, cy + r * 0.45f), -50, 100, false, stroke);
                    canvas.drawArc(new RectF(cx - r * 0.35f, cy - r * 0.85f, cx + r * 0.95f, cy + r * 0.85f), -50, 100, false, stroke);
                    break;
                case CLOSE:
                    canvas.drawLine(cx - r * 0.8f, cy - r * 0.8f, cx + r * 0.8f, cy + r * 0.8f, stroke);
                    canvas.drawLine(cx - r * 0.8f, cy + r * 0.8f, cx + r * 0.8f, cy - r * 0.8f, stroke);
                    break;
                case PLAY: {
                    canvas.drawCircle(cx, cy, r, shade);
                    Path path = new Path();
                    path.moveTo(cx - r * 0.3f, cy - r * 0.45f);
                    path.lineTo(cx + r * 0.5f, cy);
                    path.lineTo(cx - r * 0.3f, cy + r * 0.45f);
                    path.close();
                    canvas.drawPath(path, fill);
                    break;
                }
                case PAUSE:
                    canvas.drawCircle(cx, cy, r, shade);
                    canvas.drawRect(cx - r * 0.35f, cy - r * 0.4f, cx - r * 0.1f, cy + r * 0.4f, fill);
                    canvas.drawRect(cx + r * 0.1f, cy - r * 0.4f, cx + r * 0.35f, cy + r * 0.4f, fill);
                    break;
                case UNLOCKED:
                case LOCKED: {
                    canvas.drawRect(cx - r * 0.6f, cy - r * 0.05f, cx + r * 0.6f, cy + r * 0.8f, fill);
                    float shackleRight = kind == LOCKED ? cx + r * 0.4f : cx + r * 0.4f + r * 0.5f;
                    float shackleLeft = shackleRight - r * 0.8f;
                    canvas.drawArc(new RectF(shackleLeft, cy - r * 0.8f, shackleRight, cy + r * 0.1f), 180, 180, false, stroke);
                    if (kind == LOCKED) {
                        canvas.drawLine(shackleLeft, cy - r * 0.35f, shackleLeft, cy - r * 0.05f, stroke);
                    }
                    canvas.drawLine(shackleRight, cy - r * 0.35f, shackleRight, cy - r * 0.05f, stroke);
                    break;
                }
                default:
                    break;
            }
        }

        private void drawSpeaker(Canvas canvas, float cx, float cy, float r) {
            Path path = new Path();
            path.moveTo(cx - r * 0.9f, cy - r * 0.3f);
            path.lineTo(cx - r * 0.5f, cy - r * 0.3f);
            path.lineTo(cx - r * 0.05f, cy - r * 0.75f);
            path.lineTo(cx - r * 0.05f, cy + r * 0.75f);
            path.lineTo(cx - r * 0.5f, cy + r * 0.3f);
            path.lineTo(cx - r * 0.9f, cy + r * 0.3f);
            path.close();
            canvas.drawPath(path, fill);
        }

        @Override
        public final void setAlpha(int alpha) {
            fill.setAlpha(alpha);
            stroke.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public final void setColorFilter(ColorFilter colorFilter) {
            fill.setColorFilter(colorFilter);
            stroke.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
