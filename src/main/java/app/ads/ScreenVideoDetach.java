package app.ads;

/**
 * 播放中的视频随窗口脱离或被移出父容器时的通知（NewsVideoPlayer.setScreenVideoDetachListener）。
 */
public final class ScreenVideoDetach {

    private ScreenVideoDetach() {
    }

    public interface Listener {
        void onVideoDetached();

        void onVideoRemoved();
    }
}
