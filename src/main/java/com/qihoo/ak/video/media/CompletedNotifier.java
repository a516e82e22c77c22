/*
 * Runnable that reports playback completion to the player's callback, passing the MediaPlayer's
 * duration. When no callback is set, nothing is reported.
 */
package com.qihoo.ak.video.media;

import android.media.MediaPlayer;

final class CompletedNotifier implements Runnable {
    private AkVideoPlayerImpl playerImpl;
    private MediaPlayer mediaPlayer;

    CompletedNotifier(AkVideoPlayerImpl videoPlayerImpl, MediaPlayer mediaPlayer) {
        this.playerImpl = videoPlayerImpl;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void run() {
        if (this.playerImpl.playerCallback != null) {
            this.playerImpl.playerCallback.onPlayCompleted(mediaPlayer.getDuration());
        }
    }
}
