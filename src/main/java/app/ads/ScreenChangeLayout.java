/*
 * FrameLayout that passes configuration changes to a weakly held NewsVideoPlayer. When the window
 * regains focus while the holder's windowFullScreen is set, it reapplies full screen and hides the
 * system bars after 500 ms. setHolder must be called first; until then, both callbacks only run
 * the superclass behaviour.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public final class ScreenChangeLayout extends FrameLayout {

    /**
     * 注册屏幕变化相关操作的Holder的引用
     */
    private WeakReference<NewsVideoPlayer> holderRef = null;

    public ScreenChangeLayout(Context context) {
        super(context);
    }

    public void setHolder(NewsVideoPlayer holder) {
        holderRef = new WeakReference<>(holder);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reading the field once into a local means the null check and the get use the same
        // reference.
        WeakReference<NewsVideoPlayer> holderRef = this.holderRef;
        if (null != holderRef) {
            NewsVideoPlayer holder = holderRef.get();
            if (null != holder) {
                holder.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        WeakReference<NewsVideoPlayer> holderRef = this.holderRef;
        final NewsVideoPlayer holder = null == holderRef ? null : holderRef.get();
        // Leaves early on focus loss, with no live holder, or when the holder is not in full
        // screen.
        if (!hasWindowFocus || null == holder || !holder.windowFullScreen) {
            return;
        }

        // 全屏状态下重新获得焦点时，延迟恢复全屏设置
        final Activity activity = holder.getActivity(holder.getContext());
        if (null == activity) {
            return;
        }

        final int delay = 500;
        // Posted on this view's queue, so it runs on the UI thread once the delay has passed.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // Any exception from setFullScreen or the window calls is caught and ignored,
                // leaving the screen state as it was.
                try {
                    holder.setFullScreen(activity);
                    View mDecorView = activity.getWindow().getDecorView();
                    // From KitKat on, immersive sticky mode hides both bars and lets them come
                    // back only briefly when the user swipes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        mDecorView.setSystemUiVisibility(uiOptions);
                    } else {
                        int uiOptions = 8;
                        mDecorView.setSystemUiVisibility(uiOptions);
                    }
                } catch (Exception e) {
                }
            }
        }, delay);
    }
}
