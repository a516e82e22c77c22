package com.qihoo.ak.video.media;

public interface PlayerCallback {

    void onPrepared();

    void onBufferingUpdate(int percent);

    void onProgressChanged(int progress, int max);

    void onError(String message);

    void onPlayStarted(int time);

    void onPlayPaused(int time);

    void onDurationChanged(int duration);
}
