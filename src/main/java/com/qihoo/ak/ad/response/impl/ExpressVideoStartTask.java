/*
 * Captures the playTime of a start event so that accept can later deliver it through onVideoStart
 * on the AkVideoListener it is given, after a cast.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoStartTask implements WeakRefUtils.Callback {
    private int playTime;
    private ExpressVideoForwarder forwarder;

    ExpressVideoStartTask(ExpressVideoForwarder forwarder, int playTime) {
        this.forwarder = forwarder;
        this.playTime = playTime;
    }

    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoStart(playTime);
    }
}
