/*
 * Lets a thread block in awaitUri until another thread sets result and ready and then notifies
 * lock.
 */
package app.ads;

import android.net.Uri;

public final class UriFuture {
    final Uri uri;
    public volatile boolean ready;
    public final Object lock = new Object();
    public Uri result;

    public UriFuture(Uri uri) {
        this.uri = uri;
    }

    public final Uri awaitUri() {
        synchronized (lock){
            while (!ready){
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, so the returned result may still be unset.
                    break;
                }
            }
            return result;
        }
    }
}
