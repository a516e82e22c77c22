/*
 * Tells the player's callback that playback paused, along with the current position; does nothing
 * when no callback is set.
 */
package com.qihoo.ak.video.media;

final class PausedNotifier implements Runnable {
    private AkVideoPlayerImpl player;

    PausedNotifier(AkVideoPlayerImpl videoPlayerImpl) {
        this.player = videoPlayerImpl;
    }

    @Override
    public final void run() {
        if (player.playerCallback != null) {
            player.playerCallback.onPlayPaused(player.getCurrentPosition());
        }
    }
}
