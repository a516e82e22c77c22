/*
 * Passes the list of UnifiedDataImpl objects to the unified listener on the main thread, or drops
 * it if no listener is set when it runs.
 */
package com.qihoo.ak.ad.ad.impl;

import java.util.List;

final class UnifiedSuccessTask implements Runnable {

    private List ads;

    private UnifiedAdImpl adImpl;

    UnifiedSuccessTask(UnifiedAdImpl impl, List ads) {
        adImpl = impl;
        this.ads = ads;
    }

    @Override
    public final void run() {
        if (adImpl.mUnifiedAdListener != null) {
            adImpl.mUnifiedAdListener.onRequestSuccess(ads);
        }
    }
}
