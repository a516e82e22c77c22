/*
 * Holds the geometry and drawing objects for a rounded-corner mask: per-corner radii, stroke
 * width, outer and inner rectangles and their radius arrays. setSize stores the host size,
 * recomputes equal radii when uniformRadius is set, and resizes whichever rectangles exist.
 * updateRadii copies the corner radii into both arrays, which the caller must allocate with eight
 * slots first.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public final class RoundCornerMask {

	public Context context;

	/** 圆角矩形的左上/右上/右下/左下圆角半径 */
	public float radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft;

	/** 根据宿主宽高计算统一的左上/右上/右下/左下圆角半径 */
	public boolean uniformRadius;

	/** 边框厚度，影响内圈圆角半径及内框矩形的计算 */
	public float strokeWidth;

	public int cornerStyle;

	public Path strokePath;

	public Paint paint;

	public Path clipPath;

	/** paint 绘制模式 */
	public Xfermode xfermode;

	/** 外框矩形与按边框厚度内缩的内框矩形 */
	public RectF outerRect, innerRect;

	public View view;

	public int width, height;	//宿主控件的宽高

	public float[] outerRadii, innerRadii;

	public final void updateRadii() {
		// Each corner fills two slots (x and y radius), clockwise from top-left, the layout
		// Path.addRoundRect uses; inner radii shrink by the full stroke width.
		innerRadii[0] = innerRadii[1] = radiusTopLeft - strokeWidth;
		innerRadii[2] = innerRadii[3] = radiusTopRight - strokeWidth;
		innerRadii[4] = innerRadii[5] = radiusBottomRight - strokeWidth;
		innerRadii[6] = innerRadii[7] = radiusBottomLeft - strokeWidth;

		outerRadii[0] = outerRadii[1] = radiusTopLeft;
		outerRadii[2] = outerRadii[3] = radiusTopRight;
		outerRadii[4] = outerRadii[5] = radiusBottomRight;
		outerRadii[6] = outerRadii[7] = radiusBottomLeft;
	}

	public final void setSize(int w, int h) {
		this.width = w;
		this.height = h;

		if (uniformRadius) {
			// Each radius becomes half the shorter side minus the stroke. Example: 200x100 with
			// stroke 4 gives 46 outer and 42 inner.
			radiusTopLeft = radiusTopRight = radiusBottomRight = radiusBottomLeft = (float) Math.min(h, w) * 1.0f / 2.0f - strokeWidth;
			updateRadii();
		}

		if (outerRect != null) {
			outerRect.set(0, 0, w, h);
		}

		if (innerRect != null) {
			// Inset by half the stroke on each side: 200x100 with stroke 4 gives (2, 2, 198, 98).
			innerRect.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
		}
	}

}
