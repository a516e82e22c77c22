/*
 * Wraps one interstitial ad from the SDK as a mediation-layer adapter. The constructor registers
 * this object as the ad's download and event listener. Each SDK callback is forwarded to the
 * matching TorchCore listener if one is set, with this adapter as the source. No video listener is
 * kept, so setVideoListener discards its argument. Showing goes back to the SDK data with either a
 * given Activity or the one the requester holds weakly.
 */
package com.ak.torch.plaksdk.interstitial;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.response.InterstitialData;

import java.lang.ref.WeakReference;

public final class AkInterstitialAdapter extends AbstractInterstitialAdapterImpl implements AkDownloadListener, AkEventListener {

    private final InterstitialData data;
    /**
     * The same weak reference the requester built in setContext, so this adapter does not keep the
     * Activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private TorchCoreDownloadListener<IInterstitialAdapter> downloadListener;
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;

    public AkInterstitialAdapter(ReqInfo reqInfo, InterstitialData interstitialData, WeakReference<Activity> activityRef) {
        super(interstitialData, reqInfo);
        this.activityRef = activityRef;
        this.data = interstitialData;
        // Registration happens before the layer sets its listeners, so SDK events that fire early
        // are dropped by the null checks below.
        data.setDownloadListener(this);
        data.setEventListener(this);
    }

    @Override
    public final String getAdSourceName() {
        return data.getAkSourceName();
    }

    @Override
    public final int getECPM() {
        // Non-positive prices become -1: 0 or -5 gives -1, while 200 stays 200.
        if (data.getEcpm() <= 0) {
            return -1;
        }
        return data.getEcpm();
    }

    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final int getActionType() {
        // Unlike the express adapter, the action type comes from the SDK data.
        return data.getActionType();
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void show(Activity activity) {
        data.onAdShow(activity);
    }

    @Override
    public final void show() {
        // The Activity is resolved from the weak reference at show time, not when the ad loaded.
        show(activityRef.get());
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IInterstitialAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Interstitials keep no video listener here, so the argument is ignored.
     */
    @Override
    public final void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> videoListener) {
    }

    @Override
    public final void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, progress);
        }
    }

    @Override
    public final void onCompleted(String path) {
        // Only completion is forwarded; the file path is not passed on.
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, errorCode, errorMsg);
        }
    }

    @Override
    public final void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }

    @Override
    public final void onPause() {
        if (downloadListener != null) {
            // The layer receives the constant 3 for both pause and continue.
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public final void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    @Override
    public final void onInstall(String packagename){
        if (downloadListener != null) {
            downloadListener.onInstallCompleted(this, packagename);
        }
    }

    @Override
    public final void onAdShow(View adView) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdClick(View adView) {
        if (eventListener != null) {
            // The ad view is passed on and the remaining two click arguments are null.
            eventListener.onAdClick(this, adView,null, null);
        }
    }

    @Override
    public final void onAdClose(View adView) {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }
}
