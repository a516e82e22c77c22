/*
 * Shows the linked image of a splash ad saved earlier in AdCache. The ad is read once, in the
 * constructor. loadAd either posts SplashLinkedEmptyTask when nothing was cached or loads the
 * linked image through ImageLoader. SplashLinkedImageCallback turns that load's result into a
 * success or error task on the main thread.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.ad.ad.SplashLinkedAd;
import com.qihoo.ak.ad.listener.SplashLinkedListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.ArrayList;

public final class SplashLinkedAdImpl implements SplashLinkedAd {

    SplashLinkedListener listener;
    final AdInfo ad;

    public SplashLinkedAdImpl(String adSpaceId) {
        // A snapshot: entries saved or removed after construction are not seen by this object.
        ad = AdCache.load(adSpaceId);
    }

    @Override
    public final void setAdLoadCallback(SplashLinkedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadAd() {
        if (ad == null) {
            AppContext.runOnMainThread(new SplashLinkedEmptyTask(this));
            return;
        }

        ArrayList<String> urls = new ArrayList<>();
        urls.add(ad.content.linkedImg);
        ImageLoader.loadImages(urls, new SplashLinkedImageCallback(this));
    }
}
