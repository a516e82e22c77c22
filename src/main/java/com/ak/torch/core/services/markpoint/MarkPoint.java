/*
 * Builder-style event recorder: each add method returns a MarkPoint so calls can chain, and send
 * dispatches the event.
 */
package com.ak.torch.core.services.markpoint;

import android.graphics.Point;
import android.view.View;

public interface MarkPoint {
    /**
     * 广告请求事件标记
     */
    MarkPoint addTorchRequestEvent(int eventCode, long time, int atm, int slotWidth, String adsourceCustomerId, long slotId);
    /**
     * 请求WATERFALL和竞价事件标记
     */
    MarkPoint addRequestEvent(int adSourceId, int adType, int reqType, int mediationType, int waterfallIndex, String reqId, long slotId, String apiKey);

    MarkPoint addDislikeLevel(int level);

    MarkPoint addInstalled(int installed);

    MarkPoint addErrorMsg(int code, String msg);

    /**
     * Takes the clicked view and its press and release points.
     */
    MarkPoint addClick(View view, Point pointDown, Point pointUp);

    void send();
}
