/*
 * Connects the core's unified ad requests to the Ak SDK. onInit stores the request info and result
 * listener and copies any test settings. request then runs initialization on the UI thread and
 * follows it with the load step. The requester is also the SDK's load listener: it wraps each
 * returned UnifiedData in an AkUnifiedAdapter and hands the list to the stored listener. onInit
 * must run before request, because the load step and both result callbacks read reqInfo and
 * requestListener.
 */
package com.ak.torch.plaksdk.unified;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.response.UnifiedData;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests unified ads from the Ak SDK
 */
@AJService
public final class AkUnifiedAdRequester extends AbstractUnifiedAdRequesterServiceImpl implements UnifiedAdListener {
    private AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener;
    ReqInfo reqInfo;
    private TorchVideoOption videoOption;

    /**
     * 测试
     */
    int testAdNum;
    int testAdType;
    /**
     * Stays "" when the request carries no test info. The test fields are package-visible so
     * AdLoadContinuation can read them.
     */
    String testAdSize = "";

    @Override
    public final void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = requestListener;
        //测试模式
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        if (testAdInfo != null) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public final void setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    @Override
    public final void request() {
        AkLogUtils.debug("AkUnifiedAdRequesterServiceImpl need request");
        // The init callable runs on the UI thread. The continuation runs after it finishes and
        // checks again whether init succeeded, so a failed init becomes onRequestFailed rather
        // than a load.
        Task.callonUIThread(new AdSourceInitCallable(this))
                .continueWith(new AdLoadContinuation(this));
    }

    @Override
    public final void onRequestSuccess(List<UnifiedData> responses) {
        List<AbstractUnifiedAdapterImpl> requestList = new ArrayList<>();
        for (int i = 0; i < responses.size(); i++) {
            // Each adapter gets its position in the response list, so the third response is built
            // with index 2.
            requestList.add(new AkUnifiedAdapter(reqInfo, responses.get(i), videoOption, i));
        }
        requestListener.onRequestSuccess(requestList);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        requestListener.onRequestFailed(code, msg);
    }

    @Override
    public final int getAdSourceId() {
        // A fixed id for this ad source.
        return 1;
    }
}
