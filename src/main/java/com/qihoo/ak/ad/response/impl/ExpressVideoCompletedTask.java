/*
 * Carries a completed-playback duration; when accept runs, it casts the given listener to
 * AkVideoListener and calls onVideoCompleted with that stored duration.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoCompletedTask implements WeakRefUtils.Callback {
    private int duration;
    private ExpressVideoForwarder forwarder;

    ExpressVideoCompletedTask(ExpressVideoForwarder forwarder, int duration) {
        this.forwarder = forwarder;
        this.duration = duration;
    }

    /**
     * The cast throws ClassCastException if the caller passes anything that is not an
     * AkVideoListener.
     */
    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoCompleted(duration);
    }
}
