package com.qihoo.ak.video.media;

/**
 * 播放器接口，控制器经它查询状态与控制播放
 */
public interface BasePlayer {

    void start();

    void pause();

    void restart();

    void seekTo(int position);

    /**
     * 开关声音
     */
    void setLocked(boolean locked);

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isCompleted();

    boolean isError();

    boolean isFullScreen();

    int getCurrentPosition();

    int getDuration();

    int getVolume();

    int getVideoWidth();

    int getVideoHeight();

    PlayerCallback getPlayerCallback();
}
