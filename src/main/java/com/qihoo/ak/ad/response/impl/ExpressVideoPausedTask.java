/*
 * Stores the play position given at pause time; when accept is called, it casts the argument to
 * AkVideoListener and passes that position to onVideoPaused.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoPausedTask implements WeakRefUtils.Callback {
    private int playTime;
    private ExpressVideoForwarder forwarder;

    ExpressVideoPausedTask(ExpressVideoForwarder forwarder, int playTime) {
        this.forwarder = forwarder;
        this.playTime = playTime;
    }

    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoPaused(playTime);
    }
}
