package app.ads;

/**
 * 信息流视频广告的播放状态回调（AdVideoPlayer.setAdVideoStateListener）。
 */
public interface AdVideoStateListener {

    void onVideoLoad();

    void onVideoStart();

    void onVideoPaused();

    void onVideoContinue();

    void onVideoCompleted();

    void onVideoError(int errorCode, String errorMsg);
}
