/*
 * Wraps one loaded SplashData as a torch render-splash adapter that shows the ad either in an
 * activity or in a container view. SplashAdRequester calls its notify methods, which report show,
 * click and close first to the render splash listener and then to the torch event listener, each
 * only if that listener is set.
 */
package com.ak.torch.plaksdk.d;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.qihoo.ak.ad.response.SplashData;

public final class SplashAdapter extends AbstractRenderSplashAdapterImpl {

    private SplashData splashData;
    private RenderSplashAdEventListener splashListener;
    /**
     * Set only by show(ViewGroup). If only show(Activity) is used it stays null, so notifyShow and
     * notifyClick pass a null view.
     */
    private ViewGroup container;
    private TorchCoreEventListener<IRenderSplashAdapter> eventListener;

    public SplashAdapter(ReqInfo reqInfo, SplashData splashData) {
        super(splashData, reqInfo);
        this.splashData = splashData;
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public int getActionType() {
        return splashData.getActionType();
    }

    @Override
    public String getAdSourceName() {
        return splashData.getAkSourceName();
    }

    /**
     * A non-positive eCPM becomes -1; for example, 0 gives -1 and 80 gives 80.
     */
    @Override
    public int getECPM() {
        if (splashData.getEcpm() <= 0) {
            return -1;
        }
        return splashData.getEcpm();
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void show(Activity activity) {
        // The failure is reported only when a render listener is set. If the activity is finishing
        // and no listener is set, the code still reaches splashData.show.
        if (activity.isFinishing() && null != splashListener) {
            splashListener.onRenderFailure(11010021,
                    "AK渲染开屏View返回后，当前Activity正在销毁");
            return;
        }
        splashData.show(activity);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        this.container = viewGroup;
        splashData.show(container);
    }

    @Override
    public void setRenderSplashListener(RenderSplashAdEventListener splashListener) {
        this.splashListener = splashListener;

    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> downloadListener) {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> videoListener) {

    }

    public void notifyClick() {
        if (splashListener != null) {
            splashListener.onAdClick(container);
        }
        if (eventListener != null) {
            // The event listener receives this adapter and the container, with null for the two
            // remaining arguments.
            eventListener.onAdClick(SplashAdapter.this, container, null, null);
        }
    }

    public void notifyShow() {
        if (splashListener != null) {
            splashListener.onAdShowed(container);
        }
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(SplashAdapter.this);
        }
    }

    /**
     * Called for both close and skip, so listeners cannot tell the two apart.
     */
    public void notifyClose() {
        if (splashListener != null) {
            splashListener.onAdClose();
        }
        if (eventListener != null) {
            eventListener.onAdClose(SplashAdapter.this);
        }
    }

}
