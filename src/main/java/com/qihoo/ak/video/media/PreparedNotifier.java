/*
 * Sends the player's prepared notification when a callback is set. It reads the duration and the
 * video width and height from the given MediaPlayer, then calls onPrepared with no arguments.
 */
package com.qihoo.ak.video.media;

import android.media.MediaPlayer;

final class PreparedNotifier implements Runnable {
    private AkVideoPlayerImpl playerImpl;
    private MediaPlayer mediaPlayer;

    PreparedNotifier(AkVideoPlayerImpl videoPlayerImpl, MediaPlayer mediaPlayer) {
        this.playerImpl = videoPlayerImpl;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void run() {
        if (this.playerImpl.playerCallback != null) {
            PlayerCallback callback = this.playerImpl.playerCallback;
            int duration = this.playerImpl.getDuration();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            callback.onPrepared();
        }
    }
}
