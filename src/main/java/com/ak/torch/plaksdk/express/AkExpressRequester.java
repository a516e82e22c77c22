/*
 * Requests express ads from the SDK for one placement and hands them to the mediation layer as a
 * list of AkExpressAdapter. onInit must run first, storing the request info, the result listener
 * and any test-ad settings. setExpressAdSize must also run before request, because the load task
 * reads the size from it. request initializes the SDK on the UI thread if needed, then loads, and
 * the SDK answers through onRequestSuccess or onRequestFailed.
 */
package com.ak.torch.plaksdk.express;

import com.qihoo.ak.info.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.response.ExpressData;

import java.util.ArrayList;
import java.util.List;

@AJService
public final class AkExpressRequester extends AbstractExpressAdRequesterServiceImpl implements ExpressAdListener {

    private AdRequestListener<List<AbstractExpressAdapterImpl>> requestListener;
    /**
     * Package-visible so ExpressLoadTask can read the placement, the ad count, the size and the
     * test settings.
     */
    ReqInfo reqInfo;
    ExpressAdSize expressAdSize;

    /**
     * 测试相关
     **/
    int testAdNum;
    String testAdSize;
    int testAdType;

    @Override
    public final void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractExpressAdapterImpl>> adRequestListener) {
        this.requestListener = adRequestListener;
        this.reqInfo = reqInfo;
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        // Without TestAdInfo the test fields keep their defaults of 0, null and 0.
        if (testAdInfo != null) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public final void request() {
        // The load task is chained after the init task, so it checks the result of initialization
        // before asking the SDK for ads.
        Task.callonUIThread(new ExpressInitTask(this)).continueWith(new ExpressLoadTask(this));
    }

    @Override
    public final void setExpressAdSize(ExpressAdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    @Override
    public final void onRequestSuccess(List<ExpressData> objs) {
        // With no listener set, both results and failures are dropped.
        if (requestListener != null) {
            if (objs != null && objs.size() > 0) {
                List<AbstractExpressAdapterImpl> adapters = new ArrayList<>();
                // Each ad keeps its list position as its index, so three ads become adapters 0, 1
                // and 2.
                for (int i = 0; i < objs.size(); i++) {
                    ExpressData expressData = objs.get(i);
                    adapters.add(new AkExpressAdapter(reqInfo, expressData, i));
                }
                if (adapters.size() > 0) {
                    requestListener.onRequestSuccess(adapters);
                } else {
                    onRequestFailed(10010000, "无广告");
                }
            } else {
                // A null or empty list is reported as a failure with the same code and message as
                // the other no-ad branch.
                onRequestFailed(10010000, "无广告");
            }
        }

    }

    @Override
    public final void onRequestFailed(int code, String message) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code, message);
        }
    }

    @Override
    public final int getAdSourceId() {
        return 1;
    }
}
