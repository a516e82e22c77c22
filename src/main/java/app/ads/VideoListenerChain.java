/*
 * Declares duplicate(); the nested abstract adapter adds extra hooks that do nothing and return
 * false, and leaves VideoStatusListener's own methods to subclasses.
 */
package app.ads;

public interface VideoListenerChain {
    VideoListenerChain duplicate();

    abstract class VideoStatusAdapter implements VideoStatusListener {

        public void onStart() {

        }

        public boolean onLog(String msg) {
            return false;
        }

        public void onStop() {

        }

        public boolean onFlag(boolean flag) {
            return false;
        }

        public boolean onToggle(boolean on) {
            return false;
        }
    }
}
