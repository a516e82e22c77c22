/*
 * Requests a splash ad from the AK SDK and also acts as that ad's display listener. request() runs
 * SplashInitTask and then SplashLoadTask, which reads the package-private request and test fields
 * set in onInit and registers this object as the load callback. A successful load is wrapped in a
 * SplashAdapter and kept in splashAd. The SDK's show, click, close and skip callbacks on this
 * object are forwarded to that adapter.
 */
package com.ak.torch.plaksdk.d;

import android.content.Context;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.response.SplashData;

@AJService
public final class SplashAdRequester extends AbstractRenderSplashRequesterServiceImpl implements SplashAdListener {

    ReqInfo reqInfo;
    private AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener;
    /**
     * Holds the adapter from the latest successful load. Display callbacks that arrive before any
     * success find it null and are ignored.
     */
    private SplashAdapter splashAd;
    int testAdNum;
    int testAdType;
    String testAdSize = "";

    @Override
    public int getAdSourceId() {
        return 1;
    }

    @Override
    public void onInit(ReqInfo info, AdRequestListener<AbstractRenderSplashAdapterImpl> listener) {
        this.reqInfo = info;
        this.requestListener = listener;
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        if (null != testAdInfo) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public void request() {
        AkLogUtils.debug("AkRenderSplashAdRequesterServiceImpl need request");
        // continueWith chains the load step after the init step, and the init step initializes the
        // ad source only when it is not already initialized.
        Task.callonUIThread(new SplashInitTask(this)).continueWith(new SplashLoadTask(this));
    }

    @Override
    public void onRequestSuccess(SplashData splashData) {
        if (requestListener != null) {
            // The adapter is created only when a request listener exists, so without one the later
            // display callbacks are dropped as well.
            splashAd = new SplashAdapter(reqInfo, splashData);
            requestListener.onRequestSuccess(splashAd);
        }
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(errCode, errMsg);
        }
    }

    @Override
    public void SetContext(Context context) {

    }

    @Override
    public void onAdShow(View view) {
        if (null != splashAd) {
            splashAd.notifyShow();
        }
    }

    @Override
    public void onAdClick(View view) {
        if (null != splashAd) {
            splashAd.notifyClick();
        }
    }

    @Override
    public void onAdClose(View view) {
        if (null != splashAd) {
            splashAd.notifyClose();
        }
    }

    /**
     * A skip is reported the same way as a close, through notifyClose.
     */
    @Override
    public void onAdSkip(View view) {
        if (null != splashAd) {
            splashAd.notifyClose();
        }
    }
}
