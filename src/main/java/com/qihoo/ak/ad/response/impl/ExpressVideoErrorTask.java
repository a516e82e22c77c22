/*
 * Holds a video error code and message captured when the task is built, then replays them as
 * onVideoError on whatever AkVideoListener accept receives.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoErrorTask implements WeakRefUtils.Callback {
    private int errorCode;
    private String errorMsg;
    private ExpressVideoForwarder forwarder;

    ExpressVideoErrorTask(ExpressVideoForwarder forwarder, int errorCode, String errorMsg) {
        this.forwarder = forwarder;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * errorMsg is passed through as stored, so a null message reaches the listener unchanged.
     */
    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoError(errorCode, errorMsg);
    }
}
