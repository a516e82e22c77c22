/*
 * Callback run against the express event listener when render fails. It casts its argument to
 * ExpressEventListener, so any other type throws ClassCastException, and reports the
 * EXPRESS_RENDER_FAILED error code and message.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressRenderFailedCallback implements WeakRefUtils.Callback {
    private ExpressDataImpl expressData;

    ExpressRenderFailedCallback(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    @Override
    public final void accept(Object t) {
        ExpressEventListener expressEventListener = ((ExpressEventListener) t);
        expressEventListener.onRenderFailed(ErrorCode.EXPRESS_RENDER_FAILED.getErrorCode(), ErrorCode.EXPRESS_RENDER_FAILED.getErrorMsg());

    }
}
