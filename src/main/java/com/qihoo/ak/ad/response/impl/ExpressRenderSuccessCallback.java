/*
 * Callback run against the express event listener after render succeeds. It reads mExpressView
 * from the ExpressDataImpl only when invoked and passes it on as a View, so it delivers the view
 * assigned during that render.
 */
package com.qihoo.ak.ad.response.impl;

import android.view.View;

import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressRenderSuccessCallback implements WeakRefUtils.Callback {
    private ExpressDataImpl expressData;

    ExpressRenderSuccessCallback(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    @Override
    public final void accept(Object t) {
        ExpressEventListener expressEventListener = ((ExpressEventListener) t);
        expressEventListener.onRenderSuccess((View) expressData.mExpressView);

    }
}
