package com.qihoo.ak.video.media;

import android.media.MediaPlayer;

final class DurationNotifier implements Runnable {
    private AkVideoPlayerImpl playerImpl;
    private MediaPlayer mediaPlayer;

    DurationNotifier(AkVideoPlayerImpl videoPlayerImpl, MediaPlayer mediaPlayer) {
        this.playerImpl = videoPlayerImpl;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void run() {
        if (this.playerImpl.playerCallback != null) {
            this.playerImpl.playerCallback.onDurationChanged(mediaPlayer.getDuration());
        }
    }
}
