/*
 * Holds an ad view's width in dp and reports it either in dp or converted to pixels through
 * BitmapUtils.dpToPx. It also builds LayoutParams for the view. The constructor always stores
 * AUTO_HEIGHT as the height, so both height getters return 0.
 */
package com.qihoo.ak.info;

import android.view.ViewGroup;

import com.qihoo.ak.utils.BitmapUtils;

/**
 * 广告尺寸设置
 */
public class ExpressAdSize {

    // 高度为AUTO_HEIGHT时，广告高度自适应，只需关注宽度即可
    public static final int AUTO_HEIGHT = 0;

    // 广告宽度、高度
    private int width;
    private int height;

    /**
     * 创建广告尺寸实例，以dp为单位
     *
     * @param width  广告视图的宽度
     * @param height 不使用，高度始终为AUTO_HEIGHT
     */
    public ExpressAdSize(int width, int height) {
        this.width = width;
        this.height = AUTO_HEIGHT;
    }

    /**
     * 获取广告高度，以px为单位
     */
    public int getHeightPx() {
        // AUTO_HEIGHT is returned unconverted because 0 marks an adaptive height, not a size.
        if (height == AUTO_HEIGHT) {
            return AUTO_HEIGHT;
        } else {
            return BitmapUtils.dpToPx(height);
        }
    }

    /**
     * 获取广告宽度，以px为单位
     */
    public int getWidthPx() {
        return BitmapUtils.dpToPx(width);
    }

    /**
     * 获取广告高度，以dp为单位
     */
    public int getHeightDp() {
        if (height == AUTO_HEIGHT) {
            return AUTO_HEIGHT;
        } else {
            return height;
        }
    }

    /**
     * 获取广告宽度，以dp为单位
     */
    public int getWidthDp() {
        return width;
    }

    /**
     * 获取广告视图的LayoutParams，若高为自适应则WRAP_CONTENT，非自适应则精确尺寸
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        // For an adaptive height, a width of 320 dp gives a view dpToPx(320) pixels wide whose
        // height wraps its content.
        if (getHeightDp() == AUTO_HEIGHT) {
            return new ViewGroup.LayoutParams(getWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new ViewGroup.LayoutParams(getWidthPx(), getHeightPx());
        }
    }
}
