/*
 * Replays a video-load event: accept casts its argument to AkVideoListener and calls onVideoLoad,
 * carrying no data besides the forwarder reference.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoLoadTask implements WeakRefUtils.Callback {
    private ExpressVideoForwarder forwarder;

    ExpressVideoLoadTask(ExpressVideoForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoLoad();
    }
}
