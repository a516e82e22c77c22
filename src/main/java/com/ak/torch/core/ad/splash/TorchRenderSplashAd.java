/*
 * Wraps a render-splash adapter as the public splash ad object. The constructor reads the key,
 * source space ID and platform ID from the adapter once and caches them. It also installs a
 * download bridge listener and an event bridge listener, each built around this wrapper. Both show
 * overloads, and the getters for source ID, icon, name and Torch ad space ID, forward to the
 * adapter on every call.
 */
package com.ak.torch.core.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.core.download.DownloadListenerAdapter;
import com.ak.torch.core.download.CoreEventListener;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;

public class TorchRenderSplashAd {
    private final IRenderSplashAdapter mIRenderSplashAdapter;
    private final int adPlId;
    private final String adSourceSpaceId;
    private final String key;

    /**
     * The adapter and its getTkBean() result must be non-null, or the constructor throws while
     * reading the platform ID.
     */
    public TorchRenderSplashAd(IRenderSplashAdapter adapter) {
        this.mIRenderSplashAdapter = adapter;
        this.key = mIRenderSplashAdapter.getKey();
        this.adSourceSpaceId = mIRenderSplashAdapter.getAdSourceSpaceId();
        this.adPlId = mIRenderSplashAdapter.getTkBean().getPlatformId();
        // Both bridge listeners are installed here, in the constructor, so they are already
        // attached before either show overload can run.
        mIRenderSplashAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
        mIRenderSplashAdapter.setEventListener(new CoreEventListener<>(this));
    }

    public void show(Activity activity, RenderSplashAdEventListener adEventListener) {
        // The caller's splash listener is attached only after show returns, so a callback the
        // adapter fires during show itself cannot reach adEventListener.
        mIRenderSplashAdapter.show(activity);
        mIRenderSplashAdapter.setRenderSplashListener(adEventListener);
    }

    public void show(ViewGroup viewGroup, RenderSplashAdEventListener adEventListener) {
        // Same order as the Activity overload: the ad is shown into the given container first,
        // then the listener is attached.
        mIRenderSplashAdapter.show(viewGroup);
        mIRenderSplashAdapter.setRenderSplashListener(adEventListener);
    }

    @Deprecated
    public String getKey() {
        return key;
    }

    /**
     * 获取广告源广告位 ID
     *
     * @return 广告源广告位ID
     */
    public String getAdSourceSpaceId() {
        return adSourceSpaceId;
    }

    @Deprecated
    public int getAdPlId() {
        // Returns the platform ID cached from getTkBean() at construction, not a fresh read from
        // the adapter.
        return adPlId;
    }

    /**
     * 获取广告源 ID
     *
     * @return 广告源ID
     */
    public int getAdSourceId() {
        return mIRenderSplashAdapter.getAdSourceId();
    }

    /**
     * 获取广告源 ICon
     *
     * @return 广告源Icon
     */
    public String getAdSourceIcon() {
        return mIRenderSplashAdapter.getAdSourceIcon();
    }

    /**
     * 获取广告源名称
     *
     * @return 广告源名称
     */
    public String getAdSourceName() {
        return mIRenderSplashAdapter.getAdSourceName();
    }

    /**
     * Unlike key, adPlId and adSourceSpaceId, this value is not cached and is read from the
     * adapter on each call.
     */
    public String getTorchAdSpaceId() {
        return mIRenderSplashAdapter.getTorchAdSpaceId();
    }
}
