/*
 * Runnable that tells the player's callback playback resumed, passing the current position. It
 * does nothing when no callback is registered.
 */
package com.qihoo.ak.video.media;

final class ResumedNotifier implements Runnable {
    private AkVideoPlayerImpl player;

    ResumedNotifier(AkVideoPlayerImpl videoPlayerImpl) {
        this.player = videoPlayerImpl;
    }

    @Override
    public final void run() {
        if (player.playerCallback != null) {
            player.playerCallback.onPlayResumed(player.getCurrentPosition());
        }
    }
}
