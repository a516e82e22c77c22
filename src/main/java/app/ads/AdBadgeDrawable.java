/*
 * Draws a small round badge: a translucent dark circle spanning the drawable's width with the
 * fixed white label on top. Text size, text bounds and font metrics are measured once in the
 * constructor and reused by every draw call, which recolors the one shared paint between the
 * circle and the text.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class AdBadgeDrawable extends Drawable {
  private final int backgroundColor;
  private Paint.FontMetricsInt fontMetrics;
  private final String label;
  private Paint paint;
  private final int textColor;
  private final Rect textBounds;
  
  public AdBadgeDrawable(Context context) {
    this.label = "OAD";
    this.paint = new Paint();
    this.backgroundColor = Color.parseColor("#66000000");
    this.textColor = Color.parseColor("#ffffff");
    this.textBounds = new Rect();
    this.paint.setAntiAlias(true);
    this.paint.setTextSize(ScreenUtils.dp2px(context, 5.5F));
    this.paint.setTextAlign(Paint.Align.LEFT);
    // Measured once here so that draw can offset the text by half of this measured width.
    this.paint.getTextBounds(this.label, 0, this.label.length(), this.textBounds);
    Paint.FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
    this.fontMetrics = fontMetricsInt;
  }
  
  public final void draw(Canvas canvas) {
    int width = getBounds().width();
    int height = getBounds().height();
    this.paint.setColor(this.backgroundColor);
    float halfWidth = width / 2.0F;
    float halfHeight = height / 2.0F;
    canvas.drawCircle(halfWidth, halfHeight, halfWidth, this.paint);
    this.paint.setColor(this.textColor);
    // The baseline centers the font's top-to-bottom box vertically: with height 40, top -10 and
    // bottom 3, (40 - 3 - 10) / 2 = 13 with integer division, and subtracting top gives a baseline
    // of 23.
    canvas.drawText(this.label, halfHeight - this.textBounds.width() / 2.0F, (height - this.fontMetrics.bottom + this.fontMetrics.top) / 2 - this.fontMetrics.top, this.paint);
  }
  
  public final int getOpacity() {
    return -2;
  }
  
  public final void setAlpha(int alpha) {}
  
  public final void setColorFilter(ColorFilter colorFilter) {}
}
