package com.qihoo.ak.video.media;

final class PlayStartedNotifier implements Runnable {
    private AkVideoPlayerImpl player;

    PlayStartedNotifier(AkVideoPlayerImpl videoPlayerImpl) {
        this.player = videoPlayerImpl;
    }

    @Override
    public final void run() {
        if (player.playerCallback != null) {
            player.playerCallback.onPlayStarted(player.getCurrentPosition());
        }
    }
}
