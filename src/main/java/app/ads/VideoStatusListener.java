/*
 * Player events that BaseVideoView's playerCallback implements and forwards; a listener's boolean
 * result becomes playerCallback's result, and onPosition arrives on every counter tick.
 */
package app.ads;

/**
 * Used for Video Status Callback
 */
public interface VideoStatusListener {
    void onPrepared();

    boolean onRenderStart();

    boolean onBufferingStart();

    boolean onBufferingEnd();

    void onSeekComplete();

    void onComplete();

    boolean onError(int errCode);

    // 内部定时器回调的播放时长
    void onPosition(long millis);

    void onBufferingUpdate(int percent);

    // 播放进度百分比变化
    void onPercentChanged(int percent);
}
