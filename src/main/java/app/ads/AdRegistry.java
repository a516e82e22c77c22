/*
 * Holds UriFuture entries in a list guarded by this instance's lock, so adds, removes and uri
 * lookups never interleave.
 */
package app.ads;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class AdRegistry {

    private final List<UriFuture> ads = new ArrayList<UriFuture>();

    public final synchronized void addAd(final UriFuture param) {
        this.ads.add(param);
    }

    public final synchronized void removeAd(final UriFuture param) {
        this.ads.remove(param);
    }

    /**
     * Returns the first entry whose uri equals the argument; a null uri matches nothing, so the
     * method returns null.
     */
    public final UriFuture findAd(final Uri uri) {
        synchronized(this) {
            for(UriFuture uriFuture : this.ads) {
                if(uri != null && uriFuture.uri.equals(uri)) {
                    return uriFuture;
                }
            }
        }
        return null;
    }
}
