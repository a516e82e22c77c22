/*
 * Events a player reports: preparation, start, progress, pause, resume, completion and errors.
 */
package com.qihoo.ak.video.media;

public interface PlayerCallback {

    void onPrepared();

    void onPlayStarted(int duration);

    void onProgressChanged(int progress, int max);

    void onError(String message);

    void onPlayPaused(int time);

    void onPlayResumed(int time);

    void onPlayCompleted(int duration);
}
