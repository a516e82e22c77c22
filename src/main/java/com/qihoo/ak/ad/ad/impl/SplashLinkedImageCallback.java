/*
 * Receives ImageLoader's result for the linked image and posts a success or error task on the main
 * thread for the owning SplashLinkedAdImpl.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.SplashLinkedDataImpl;
import com.qihoo.ak.imageloader.ImageLoadCallback;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.ArrayList;

final class SplashLinkedImageCallback implements ImageLoadCallback {

    final SplashLinkedAdImpl splashLinkedAd;

    SplashLinkedImageCallback(SplashLinkedAdImpl splashLinkedAd) {
        this.splashLinkedAd = splashLinkedAd;
    }

    @Override
    public final void onSuccess(ArrayList<String> paths) {
        // A null or empty path list counts as a failure; otherwise the first path is paired with
        // the cached ad, matching the single URL that loadAd requested.
        if (paths != null && paths.size() > 0) {
            SplashLinkedDataImpl data = new SplashLinkedDataImpl(splashLinkedAd.ad, paths.get(0));
            AppContext.runOnMainThread(new SplashLinkedSuccessTask(this, data));
        } else {
            onFailure();
        }
    }

    @Override
    public final void onFailure() {
        AppContext.runOnMainThread(new SplashLinkedErrorTask(this));
    }
}
