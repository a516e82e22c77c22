package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 左右滑动调进度时显示的视图
 */
public abstract class BaseGestureProgressView extends RelativeLayout {
    public BaseGestureProgressView(Context context) {
        super(context);
    }

    /**
     * 更新滑动手势时候的进度
     *
     * @param progress 进度百分比
     * @param duration 总时长
     */
    public abstract void updateProgress(int progress, int duration);
}
