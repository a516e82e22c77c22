/*
 * Requests one interstitial ad from the SDK for a placement and hands it to the mediation layer as
 * an AkInterstitialAdapter. onInit stores the request info, the result listener and any test-ad
 * settings, which the load task reads later. setContext keeps the Activity weakly, and that
 * reference is handed to each adapter. request initializes the SDK on the UI thread if needed,
 * then loads, and the SDK answers through onRequestSuccess or onRequestFailed.
 */
package com.ak.torch.plaksdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.response.InterstitialData;

import java.lang.ref.WeakReference;

@AJService
public final class AkInterstitialRequester extends AbstractInterstitialAdRequesterServiceImpl implements InterstitialAdListener {

    private AdRequestListener<AbstractInterstitialAdapterImpl> requestListener;
    ReqInfo reqInfo;
    private WeakReference<Activity> activityRef;

    /**
     * 测试相关
     **/
    int testAdNum;
    /**
     * Starts as an empty string, so a request without TestAdInfo still passes a non-null size to
     * the SDK.
     */
    String testAdSize = "";
    int testAdType;

    @Override
    public final void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> adRequestListener) {
        this.requestListener = adRequestListener;
        this.reqInfo = reqInfo;
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        if (testAdInfo != null) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public final void request() {
        // The load step is chained after the init step so it can check the result of
        // initialization.
        Task.callonUIThread(new InterstitialInitTask(this)).continueWith(new InterstitialLoadTask(this));
    }

    @Override
    public final void setContext(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onRequestSuccess(InterstitialData interstitialData) {
        if (requestListener != null) {
            // The adapter shares the requester's weak Activity reference rather than a strong one.
            AkInterstitialAdapter adapter = new AkInterstitialAdapter(reqInfo, interstitialData, activityRef);
            requestListener.onRequestSuccess(adapter);
        }
    }

    @Override
    public final void onRequestFailed(int code, String message) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code,message);
        }
    }

    @Override
    public final int getAdSourceId() {
        return 1;
    }
}
