/*
 * Abstract full-size gesture overlay whose subclasses show the volume value passed to
 * updateVolume, as GestureVolumeView does.
 */
package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseGestureVolumeView extends RelativeLayout {
    public BaseGestureVolumeView(Context context) {
        super(context);
    }

    /**
     * 更新滑动手势时候的音量
     */
    public abstract void updateVolume(int volume);
}
