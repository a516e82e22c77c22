/*
 * Declares the playback contract for ad videos: play and stop calls, setters for playing and
 * stopped state, release, and a state listener.
 */
package app.ads;

public interface AdVideoPlayer {
    Companion companion = Companion.instance;

    void play();

    void setPlaying(boolean playing);

    void stop();

    void setStopped(boolean stopped);

    void release();

    void setAdVideoStateListener(AdVideoStateListener listener);

    final class Companion {
        final static Companion instance = new Companion();

        private Companion() {
        }
    }
}
