/*
 * Wraps one loaded RewardData as a torch reward video adapter and relays the AK SDK's callbacks to
 * torch listeners. The constructor registers this object as the data's event, video and download
 * listener, so SDK callbacks for this ad arrive here. Each callback forwards to the matching torch
 * listener if one has been set and is dropped otherwise. Reward, show, click, close and
 * video-state events go to the AkRewardListener, download and install events go to the download
 * listener, and cache results go to the listener supplied by the requester.
 */
package com.ak.torch.plaksdk.c;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.response.RewardData;

public final class RewardAdapter extends AbstractRewardVideoAdapterImpl implements AkDownloadListener,
        AkVideoListener, RewardEventListener {
    private RewardData rewardData;
    private AkRewardListener rewardListener;
    private TorchCoreDownloadListener<IRewardVideoAdapter> downloadListener;
    private TorchAdRewardLoaderListener<IRewardVideoAdapter> cacheListener;

    public RewardAdapter(ReqInfo reqInfo, RewardData rewardData, TorchAdRewardLoaderListener<IRewardVideoAdapter> listener) {
        super(rewardData, reqInfo);
        this.rewardData = rewardData;
        this.cacheListener = listener;
        // These listeners are registered before any setter is called, so callbacks that arrive
        // before setRewardAdListener or setDownloadListener find a null field and are skipped.
        this.rewardData.setEventListener(this);
        this.rewardData.setVideoListener(this);
        this.rewardData.setDownloadListener(this);
    }

    @Override
    public int getActionType() {
        return -1;
    }

    /**
     * Starts showing the ad in the given activity. The View overload further down is the SDK
     * callback reporting that the ad was shown.
     */
    @Override
    public void onAdShow(Activity activity) {
        rewardData.onAdShow(activity);
    }

    @Override
    public boolean isReady() {
        return rewardData.isReady();
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public String getAdSourceName() {
        return rewardData.getAkSourceName();
    }

    /**
     * Reports a non-positive eCPM as -1. For example, an eCPM of 0 gives -1, while 150 is returned
     * as 150.
     */
    @Override
    public int getECPM() {
        if (rewardData.getEcpm() <= 0) {
            return -1;
        }
        return rewardData.getEcpm();
    }

    /**
     * Called when the ad's cache result arrives. It passes this adapter so the cache listener
     * receives the ready ad object.
     */
    @Override
    public void onAdCachedSuccess() {
        if (cacheListener != null) {
            cacheListener.onAdCached(this);
        }
    }

    @Override
    public void onAdCachedFailed(int errCode, String errMsg) {
        if (cacheListener != null) {
            cacheListener.onAdCachedFailed(errCode, errMsg);
        }
    }

    @Override
    public void setRewardAdListener(AkRewardListener akRewardListener) {
        this.rewardListener = akRewardListener;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> eventListener) {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> videoListener) {
    }

    @Override
    public void onReward() {
        if (rewardListener != null) {
            rewardListener.onReward();
        }
    }

    @Override
    public void onAdShow(View view) {
        if (rewardListener != null) {
            rewardListener.onAdShowed(view);
        }
    }

    /**
     * The SDK click callback carries only a view, so the two extra arguments of the torch click
     * event are passed as null.
     */
    @Override
    public void onAdClick(View view) {
        if (rewardListener != null) {
            rewardListener.onAdClick(view, null, null);
        }
    }

    @Override
    public void onAdClose(View view) {
        if (rewardListener != null) {
            rewardListener.onAdClosed();
        }
    }

    /**=========================视频播放回调=====================================*/
    @Override
    public void onReady() {
    }

    @Override
    public void onVideoLoad() {
    }

    /**
     * Each video callback maps to its own fixed state code for onVideoChanged. An error sends
     * position 0 and does not pass on its error code or message.
     */
    @Override
    public void onVideoError(int errCode, String errMsg) {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 84, 0);
        }
    }

    /**
     * Start, pause, continue and completion pass the SDK's current position through unchanged.
     */
    @Override
    public void onVideoStart(int currentPosition) {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 81, currentPosition);
        }
    }

    @Override
    public void onVideoPaused(int currentPosition) {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 82, currentPosition);
        }
    }

    @Override
    public void onVideoContinue(int currentPosition) {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 83, currentPosition);
        }
    }

    @Override
    public void onVideoCompleted(int currentPosition) {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 85, currentPosition);
        }
    }

    /**========================下载回调===================================*/
    @Override
    public void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, progress);
        }
    }

    /**
     * The downloaded file path is not passed on; the torch listener receives only this adapter.
     */
    @Override
    public void onCompleted(String filePath) {
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }


    /**
     * Pause and continue both report the same fixed value 3 along with this adapter.
     */
    @Override
    public void onPause() {
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }


    /**
     * Install completion forwards the installed package name reported by the SDK.
     */
    @Override
    public void onInstall(String packageName) {
        if (downloadListener != null) {
            downloadListener.onInstallCompleted(this, packageName);
        }
    }
}
