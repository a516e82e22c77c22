/*
 * Keeps one video player at a time in a lazily created, process-wide singleton. Callers register
 * the active player with setVideoPlayer, which first releases any different player it held. Pause
 * and resume are then forwarded only when the player's state allows it. releasePlayer clears the
 * reference, so calling it again does nothing.
 */
package com.qihoo.ak.video.media;

import com.qihoo.ak.log.Logger2;

public final class AkVideoPlayerManager {
    private static AkVideoPlayerManager instance;
    private AkVideoPlayerImpl currentPlayer;

    private AkVideoPlayerManager() {
    }

    public static synchronized AkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new AkVideoPlayerManager();
        }
        return instance;
    }

    /**
     * Passing the player that is already held does nothing. Passing null releases the current
     * player and leaves none.
     */
    public final void setVideoPlayer(AkVideoPlayerImpl videoPlayerImpl) {
        if (this.currentPlayer != videoPlayerImpl) {
            releasePlayer();
            this.currentPlayer = videoPlayerImpl;
        }
    }

    public final void pausePlayer() {
        // Buffering counts as playing here, so a stall during playback can still be paused.
        if (this.currentPlayer != null && (this.currentPlayer.isPlaying() || this.currentPlayer.isBufferingPlaying())) {
            this.currentPlayer.pause();
        }
    }

    public final void resumePlayer() {
        // Only resumes from a paused state, so calling it while the player is playing or idle does
        // nothing.
        if (this.currentPlayer != null && (this.currentPlayer.isPaused() || this.currentPlayer.isBufferingPaused())) {
            Logger2.w("AkVideoPlayerManager  : resumeVideoPlayer");
            this.currentPlayer.resume();
        }
    }

    public final void releasePlayer() {
        if (this.currentPlayer != null) {
            this.currentPlayer.release();
            this.currentPlayer = null;
        }
    }
}
