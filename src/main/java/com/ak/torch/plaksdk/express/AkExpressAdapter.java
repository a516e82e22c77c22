/*
 * Wraps one express ad returned by the SDK as a mediation-layer adapter. The constructor registers
 * this object as the ad's download, event and video listener, so every SDK callback arrives here.
 * Each callback is then forwarded, with this adapter as the source, to whichever TorchCore
 * listener the layer has set; callbacks that arrive while that listener is unset are dropped.
 * Rendering, price and source name come straight from the wrapped ExpressData, while the ad source
 * id is fixed at 1.
 */
package com.ak.torch.plaksdk.express;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.response.ExpressData;

public final class AkExpressAdapter extends AbstractExpressAdapterImpl implements AkDownloadListener, AkVideoListener, ExpressEventListener {

    /**
     * The SDK ad object; the base class receives the same object in the constructor.
     */
    private final ExpressData expressData;
    private TorchCoreDownloadListener<IExpressAdapter> downloadListener;
    private TorchCoreVideoListener<IExpressAdapter> videoListener;
    private TorchCoreRenderListener<IExpressAdapter> renderListener;
    private TorchCoreEventListener<IExpressAdapter> eventListener;

    /**
     * index is the ad's position in the batch the requester received, passed through to the base
     * class.
     */
    public AkExpressAdapter(ReqInfo reqInfo, ExpressData expressData, int index) {
        super(expressData, reqInfo, index);
        this.expressData = expressData;
        // Registration happens before the layer can set any listener, so SDK events that fire
        // early reach this adapter but are dropped by the null checks below.
        this.expressData.setDownloadListener(this);
        this.expressData.setEventListener(this);
        this.expressData.setVideoListener(this);
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IExpressAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IExpressAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void setRenderListener(TorchCoreRenderListener<IExpressAdapter> renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Always -1 for express ads, unlike the interstitial adapter, which asks the SDK data for its
     * action type.
     */
    @Override
    public final int getActionType() {
        return -1;
    }

    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final int getAdSourceId() {
        return 1;
    }

    /**
     * Nothing to prepare here; the view is produced on demand by render.
     */
    @Override
    public final void onReady() {

    }

    /**
     * Returns the View built by the SDK; render outcome callbacks from the SDK arrive separately
     * through onRenderSuccess and onRenderFailed.
     */
    @Override
    public final View render(Activity activity) {
        return expressData.render(activity);
    }

    @Override
    public final int getECPM() {
        // A zero or negative price is reported as -1, so an ecpm of 0 gives -1 while 120 is
        // returned unchanged.
        if (expressData.getEcpm() <= 0) {
            return -1;
        }
        return expressData.getEcpm();
    }

    /**
     * The name comes from each ad's data rather than the fixed name the init service reports.
     */
    @Override
    public final String getAdSourceName() {
        return expressData.getAkSourceName();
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
        // Only completion is forwarded; the downloaded file path is not passed to the layer.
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
        // Pause and continue both pass the constant 3 to the layer, whatever the SDK reported.
        if (downloadListener != null) {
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
            // The clicked view is forwarded and the last two click arguments are passed as null.
            eventListener.onAdClick(this, adView,null, null);
        }
    }

    @Override
    public final void onAdClose(View adView) {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final void onRenderSuccess(View view) {
        // Render results go only to the render listener, which is kept apart from the event
        // listener.
        if (renderListener != null) {
            renderListener.onAdRenderSuccess(this, view);
        }
    }

    @Override
    public final void onRenderFailed(int code,String message) {
        if (renderListener != null) {
            renderListener.onAdRenderFailed(this, code,message);
        }
    }

    @Override
    public final void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public final void onVideoError(int code,String message) {
        if (videoListener != null) {
            videoListener.onVideoError(this, code,message);
        }
    }

    @Override
    public final void onVideoStart(int position) {
        if (videoListener != null) {
            // Video callbacks pass the SDK's playback position through unchanged.
            videoListener.onVideoStart(this, position);
        }
    }

    @Override
    public final void onVideoPaused(int position) {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, position);
        }
    }

    @Override
    public final void onVideoContinue(int position) {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, position);
        }
    }

    @Override
    public final void onVideoCompleted(int position) {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, position);
        }
    }

}
